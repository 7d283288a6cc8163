package com.umeng.message

import android.content.Context
import android.util.Log

/**
 * Stand-in for the Umeng push SDK (com.umeng.umsdk:push is not served): no push channel is
 * opened, app starts are only logged.
 */
class PushAgent private constructor(private val context: Context) {

    fun onAppStart() {
        Log.d("PushAgent", "onAppStart ${context.packageName}")
    }

    companion object {
        @JvmStatic
        fun getInstance(context: Context?): PushAgent = PushAgent(context?.applicationContext ?: context!!)
    }
}
