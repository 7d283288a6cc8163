package com.tendcloud.tenddata

import android.content.Context
import android.util.Log
import java.util.Collections

/**
 * Stand-in for the TalkingData analytics SDK (not served on Maven Central): it sends nothing,
 * it logs each call and keeps the event ids it was given in [events]. Parameters are nullable as
 * the Java SDK's are to Kotlin callers.
 */
object TCAgent {
    @JvmStatic
    val events: MutableList<String> = Collections.synchronizedList(mutableListOf())

    @JvmStatic
    fun init(context: Context?) {
        Log.d("TCAgent", "init ${context?.packageName}")
    }

    @JvmStatic
    fun onEvent(context: Context?, eventId: String?) {
        onEvent(context, eventId, "")
    }

    @JvmStatic
    fun onEvent(context: Context?, eventId: String?, label: String?) {
        events.add(eventId ?: "")
        Log.d("TCAgent", "onEvent $eventId $label")
    }

    @JvmStatic
    fun onPageStart(context: Context?, pageName: String?) {
        Log.d("TCAgent", "onPageStart $pageName")
    }

    @JvmStatic
    fun onPageEnd(context: Context?, pageName: String?) {
        Log.d("TCAgent", "onPageEnd $pageName")
    }
}
