/*
 * A web activity that shows one of two policy pages, chosen by an integer extra that start puts on
 * the intent.
 */
package com.almefen.sound.show.ui.privacy

import android.content.Context
import android.content.Intent
import android.os.Bundle

/**
 * 隐私政策
 */
class PrivacyActivity :WebActivity(){
    companion object {
        @JvmStatic
        fun start(context: Context, type: Int) {
            var intent = Intent(context, PrivacyActivity::class.java)
            intent.putExtra("type", type)
            context.startActivity(intent)
        }
    }

    private val pageType by lazy {
        // Falls back to 2 when the extra is absent.
        intent.getIntExtra("type", 2)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Only 1 selects the first page; any other value, including the default 2, loads the
        // second.
        when (pageType) {
            1 -> webView.loadUrl("https://policy.example/page-one?pub=1&dver=2.1.0")
            else -> webView.loadUrl("https://policy.example/page-two")
        }

    }
}
