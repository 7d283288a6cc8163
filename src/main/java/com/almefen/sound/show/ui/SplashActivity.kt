/*
 * Entry screen that either forwards straight to HomeActivity or first shows a privacy consent
 * panel. onCreate registers a home-key receiver once per application instance and starts a
 * background ad-config fetch. It then branches on the stored isSeePrivacy flag. If the flag is
 * set, it opens the home screen at once, or runs splashCoroutine when mOpenAd is true. If not, it
 * builds the consent panel with tappable agreement links. Navigation can be deferred through
 * pendingMainStart, which onResume consumes.
 */
package com.almefen.sound.show.ui

import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatButton
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.launch

import ad.config.AdConfigSaver
import ad.config.AdConfigStore
import app.analytics.HomeKeyReceiver
import app.analytics.LogUtils
import app.prefs.remote.AdConfigObserver
import app.prefs.remote.AdConfigOnSubscribe
import app.repo.AudioRepositoryImpl
import app.prefs.settings.AppSettings
import app.splash.PrivacyPolicySpan
import app.splash.splashCoroutine
import app.splash.UserAgreementSpan
import com.almefen.sound.show.App
import com.almefen.sound.show.R
import com.almefen.sound.show.sdk.ad.AdConfigOpenBean
import com.almefen.sound.show.ui.main.HomeActivity
import support.res.ColorResources
import unnamed.SplashClickListener

class SplashActivity : AppCompatActivity() {
    companion object {
        // Opens the home screen now if resumed, else on the next onResume.
        fun launchMain(activity: SplashActivity) {
            if (activity.lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) activity.startMain()
            else activity.pendingMainStart = true
        }

        // The application the home-key receiver is registered on, so a later splash adds no second one
        private var receiverApp: App? = null
    }

    /**
     * Looks the view up with findViewById on every call.
     */
    fun getCachedView(id: Int): View = findViewById(id)

    /**
     * launchMain sets this when the activity is not resumed, and onResume then starts the home
     * screen and clears it.
     */
    var pendingMainStart = false
    @JvmField
    var privacyAgreed = false

    fun startMain() {
        LogUtils.warning("HUYGGGG", "Splash startMain start time -- ${System.currentTimeMillis()}")
        startActivity(Intent(this, HomeActivity::class.java))
        // Finishing removes the splash from the back stack, so Back from the home screen does not
        // return here.
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_splash)

        val mHomeKeyReceiver = HomeKeyReceiver()
        val intentFilter = IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).apply {
            addAction("com.almefen.change.open.activity")
        }
        // The check compares by reference, so a second splash in the same App instance skips
        // registration and the receiver is added only once.
        if (receiverApp !== App.instance) {
            receiverApp = App.instance
            App.instance.registerReceiver(mHomeKeyReceiver, intentFilter)
        }
        // Seeds the in-memory config with the stored openAd preference before the fetch below
        // starts.
        AdConfigStore.config.openAd = AdConfigStore.prefs.adConfigOpen
        // The fetch runs on an IO thread and onCreate does not wait for it. Its result goes to
        // AdConfigObserver with an AdConfigSaver.
        Observable.create(
            AdConfigOnSubscribe(
                AdConfigStore.adService,
                "",
                true,
                AdConfigOpenBean::class.java
            )
        ).subscribeOn(Schedulers.io()).subscribe(AdConfigObserver(AdConfigSaver()))
        LogUtils.warning("HUYGGGG", "Splash onCreate time -- ${System.currentTimeMillis()}")
        // When isSeePrivacy is set, the consent panel is hidden and none of the agreement UI is
        // built.
        if (AudioRepositoryImpl.getInstance().get(AppSettings::class.java).isSeePrivacy) {
            findViewById<RelativeLayout>(R.id.rel_go_first).visibility = View.GONE
            if (!AdConfigStore.config.mOpenAd()) {
                startMain()
            } else {
                // Running in lifecycleScope means splashCoroutine is cancelled if the activity is
                // destroyed first.
                lifecycleScope.launch { splashCoroutine(this@SplashActivity) }
            }
        } else {
            findViewById<RelativeLayout>(R.id.rel_go_first).visibility = View.VISIBLE
            updateAgreeState(privacyAgreed)
            // The resource text must contain every marker searched below. indexOf returns -1 for a
            // missing marker, and setSpan then rejects the range.
            val str = getString(R.string.splash_privacy)
            // Each clickable span starts at the name and stops before its closing bracket. For
            // text ending in 《用户协议》及《隐私协议》, the first span covers 用户协议 up to the first 》, and the
            // second covers 隐私协议 up to the last 》.
            val spannableStr = SpannableString(str).apply {
                //protocalAgreement
                setSpan(
                    UserAgreementSpan(this@SplashActivity), str.indexOf("用户协议"),
                    str.indexOf("》"), Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                )
                setSpan(
                    PrivacyPolicySpan(this@SplashActivity), str.indexOf("隐私协议"),
                    str.lastIndexOf("》"), Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                )
                // Color spans start at the opening 《. The first runs to 及, and the second runs to
                // the end of the text, so the brackets are tinted too.
                setSpan(
                    ForegroundColorSpan(ColorResources.getColor(R.color.colorAccent)), str.indexOf("《用户协议》"),
                    str.indexOf("及"), Spanned.SPAN_INCLUSIVE_INCLUSIVE
                )
                setSpan(
                    ForegroundColorSpan(ColorResources.getColor(R.color.colorAccent)), str.indexOf("《隐私协议》"),
                    str.length, Spanned.SPAN_INCLUSIVE_INCLUSIVE
                )
            }
            findViewById<TextView>(R.id.tv_privacy).apply {
                // LinkMovementMethod is what delivers taps to the clickable spans.
                movementMethod = LinkMovementMethod.getInstance()
                // A transparent highlight hides the tint a tapped link would otherwise keep.
                highlightColor = ColorResources.getColor(R.color.transparent)
                text = spannableStr
            }
            // Both views use SplashClickListener, told apart by index 0 or 1.
            findViewById<ImageView>(R.id.iv_agree).setOnClickListener(SplashClickListener(0, this@SplashActivity))
            findViewById<AppCompatButton>(R.id.bt_go_app).setOnClickListener(SplashClickListener(1, this@SplashActivity))
        }
    }

    override fun onResume() {
        super.onResume()
        if (pendingMainStart) {
            // startMain finishes the activity. The flag is cleared so a later resume cannot start
            // the home screen a second time.
            startMain()
            pendingMainStart = false
        }
    }

    /**
     * Only swaps the drawables. The parameter shadows the privacyAgreed field, and the field is
     * not updated here.
     */
    fun updateAgreeState(privacyAgreed: Boolean) {
        if (privacyAgreed) {
            findViewById<AppCompatButton>(R.id.bt_go_app).setBackgroundResource(R.drawable.bg_splash_btn_enable)
            findViewById<ImageView>(R.id.iv_agree).setImageResource(R.drawable.ic_privacy_checked)
        } else {
            findViewById<AppCompatButton>(R.id.bt_go_app).setBackgroundResource(R.drawable.bg_splash_btn_disable)
            findViewById<ImageView>(R.id.iv_agree).setImageResource(R.drawable.ic_privacy_unchecked)
        }
    }
}
