/*
 * Sets up a toolbar, a progress bar and a JavaScript-enabled BaseWebView in onCreate. It hands
 * this activity to both web clients, giving them webView, progressBar and loadError.
 * updateLoadState then switches between the page and the error text.
 */
package com.almefen.sound.show.ui.privacy

import android.os.Bundle
import android.view.View
import android.widget.ProgressBar
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import com.almefen.sound.show.R
import com.almefen.sound.show.ui.privacy.view.BaseWebView
import webclient.WebNavigationClient
import webclient.WebProgressClient

/**
 * A page in a WebView with a progress bar; WebNavigationClient and WebProgressClient report its load state.
 */
open class WebActivity : AppCompatActivity() {
    /**
     * Both views are assigned in onCreate; reading either one earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var webView: BaseWebView
    lateinit var progressBar: ProgressBar
    @JvmField
    var loadError = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_web)
        val toolbar = findViewById<Toolbar>(R.id.toolbar_web)
        setSupportActionBar(toolbar)
        toolbar.setNavigationOnClickListener { finish() }
        progressBar = findViewById(R.id.progress_web)
        webView = findViewById(R.id.web_view)
        webView.settings.javaScriptEnabled = true
        webView.webViewClient = WebNavigationClient(this)
        webView.webChromeClient = WebProgressClient(this)
    }

    // Shows the error text in place of the page once a load has failed.
    fun updateLoadState() {
        // The error text and the page always take opposite visibility, and loadError must be set
        // before this call.
        findViewById<View>(R.id.text_web_error).visibility = if (loadError) View.VISIBLE else View.GONE
        webView.visibility = if (loadError) View.GONE else View.VISIBLE
    }
}
