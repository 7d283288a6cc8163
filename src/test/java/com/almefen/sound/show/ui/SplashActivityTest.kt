/*
 * Drives the splash activity as the system would start it and checks the privacy consent flow.
 * Without the tick, the go button only toasts. With it, the setting is saved, the splash finishes
 * and `HomeActivity` opens with its four tabs, and later launches skip the dialog. The second test
 * follows both agreement links into `PrivacyActivity`. It then checks how that page's
 * `WebViewClient` handles a subresource error versus a page-load error.
 */
package com.almefen.sound.show.ui

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebViewClient.ERROR_FILE_NOT_FOUND
import android.widget.TextView
import app.prefs.settings.AppSettings
import app.repo.AudioRepositoryImpl
import com.almefen.sound.show.R
import com.almefen.sound.show.ui.main.HomeActivity
import com.almefen.sound.show.ui.privacy.PrivacyActivity
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class SplashActivityTest {
    /**
     * Getters re-read the application and the settings on every use rather than capturing them
     * once.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    private val settings get() = AudioRepositoryImpl.getInstance().get(AppSettings::class.java)

    // The manifest's launcher, as the system starts it.
    @Suppress("UNCHECKED_CAST")
    private fun launchSplash(): SplashActivity {
        val intent = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.packageName)
        val name = app.packageManager.resolveActivity(intent, 0)!!.activityInfo.name
        intent.setClassName(app, name)
        // The cast fails if the manifest's launcher is no longer `SplashActivity`.
        return Robolectric.buildActivity(Class.forName(name) as Class<Activity>, intent).setup().get() as SplashActivity
    }

    @Test
    fun consentIsAskedThenHomeOpensWithItsFourTabs() {
        // Resets the stored consent so the dialog shows whatever earlier tests left behind.
        settings.isSeePrivacy = false
        val splash = launchSplash()
        assertEquals(View.VISIBLE, splash.findViewById<View>(R.id.rel_go_first).visibility)
        val go = splash.findViewById<View>(R.id.bt_go_app)
        // Pressing go before ticking the box only shows a toast naming the agreement; no activity
        // is started.
        go.performClick()
        val tips = splash.getString(R.string.privacy_agree_tips, splash.getString(R.string.privacy_agree_target))
        assertEquals(tips, ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(splash).nextStartedActivity)

        // Tick then go: the consent flag is stored, the splash finishes and `HomeActivity` is
        // started.
        splash.findViewById<View>(R.id.iv_agree).performClick()
        go.performClick()
        assertTrue(settings.isSeePrivacy)
        assertTrue(splash.isFinishing)
        val next = shadowOf(splash).nextStartedActivity
        assertEquals(HomeActivity::class.java.name, next.component!!.className)
        val home = Robolectric.buildActivity(HomeActivity::class.java, next).setup().get()
        val menu = home.findViewById<BottomNavigationView>(R.id.view_nav_bottom_main).menu
        val titles = listOf(R.string.tab_title_voice, R.string.tab_title_change, R.string.tab_title_help, R.string.tab_title_mine)
        // The bottom navigation titles must appear in this order.
        assertEquals(titles.map { home.getString(it) }, (0 until menu.size()).map { menu.getItem(it).title.toString() })

        // Once agreed, later starts go straight to the home screen.
        val again = launchSplash()
        assertEquals(View.GONE, again.findViewById<View>(R.id.rel_go_first).visibility)
        assertEquals(HomeActivity::class.java.name, shadowOf(again).nextStartedActivity.component!!.className)
    }

    @Test
    fun agreementLinksOpenTheirPolicyPages() {
        settings.isSeePrivacy = false
        val splash = launchSplash()
        val view = splash.findViewById<TextView>(R.id.tv_privacy)
        val text = view.text as Spanned
        // Spans are sorted by start position so they pair with the URLs in the order the links
        // appear in the text.
        val links = text.getSpans(0, text.length, ClickableSpan::class.java).sortedBy { text.getSpanStart(it) }
        assertEquals(listOf("用户协议", "隐私协议"), links.map { text.subSequence(text.getSpanStart(it), text.getSpanEnd(it)).toString() })
        val urls = listOf("https://policy.example/page-one?pub=1&dver=2.1.0", "https://policy.example/page-two")
        for ((link, url) in links.zip(urls)) {
            link.onClick(view)
            // Each link click starts `PrivacyActivity`; building it from that intent shows which
            // URL its web view loaded.
            val page = Robolectric.buildActivity(PrivacyActivity::class.java, shadowOf(splash).nextStartedActivity).setup().get()
            assertEquals(url, shadowOf(page.webView).lastLoadedUrl)
        }

        // A failed image leaves the page shown; a failed load swaps the page for the error text.
        val page = Robolectric.buildActivity(PrivacyActivity::class.java).setup().get()
        // A subresource request: `isForMainFrame` is false.
        val image = object : WebResourceRequest {
            override fun getUrl() = Uri.parse("https://policy.example/logo.png")
            override fun isForMainFrame() = false
            override fun isRedirect() = false
            override fun hasGesture() = false
            override fun getMethod() = "GET"
            override fun getRequestHeaders() = emptyMap<String, String>()
        }
        val notFound = object : WebResourceError() {
            override fun getErrorCode() = ERROR_FILE_NOT_FOUND
            override fun getDescription() = "not found"
        }
        // An error for a non-main-frame resource must leave the web view visible.
        shadowOf(page.webView).webViewClient.onReceivedError(page.webView, image, notFound)
        assertEquals(View.VISIBLE, page.webView.visibility)
        // The older four-argument callback reports a failed page load, which hides the web view
        // and shows the error text.
        shadowOf(page.webView).webViewClient.onReceivedError(page.webView, -2, "unreachable", urls[1])
        assertEquals(View.VISIBLE, page.findViewById<View>(R.id.text_web_error).visibility)
        assertEquals(View.GONE, page.webView.visibility)
    }
}
