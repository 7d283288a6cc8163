/*
 * Base for app activities. It installs a skin-aware AppCompat delegate and reports page start and
 * end to TCAgent under a lowercase name taken from the component's class. It calls PushAgent's
 * onAppStart on create, and calls the ad config's mOpenAd() on each touch-down before normal
 * dispatch.
 */
package app.base

import android.os.Bundle
import android.text.TextUtils
import android.view.MotionEvent
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import androidx.appcompat.app.SkinAppCompatDelegateImpl
import ad.config.AdConfigStore
import com.tendcloud.tenddata.TCAgent
import com.umeng.message.PushAgent
import java.util.Locale

abstract class BaseActivity : AppCompatActivity() {
    override fun getDelegate(): AppCompatDelegate {
        return SkinAppCompatDelegateImpl.get(this, this)
    }

    override fun onPause() {
        super.onPause()
        TCAgent.onPageEnd(
            this, getPageName()
        )
    }

    override fun onResume() {
        super.onResume()
        TCAgent.onPageStart(
            this, getPageName()
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        PushAgent.getInstance(this).onAppStart()
    }

    fun findViewCached(id: Int): View? = findViewById(id)

    fun getPageName(): String {
        val name = componentName.shortClassName
        return if (TextUtils.isEmpty(name)) {
            ""
        } else {
            // For a short class name like ".ui.MainActivity", lastIndexOf(".") + 1 skips past the
            // last dot, giving "mainactivity". With no dot it is -1 + 1 = 0, so the whole name is
            // kept.
            name.substring(name.lastIndexOf(".") + 1, name.length).lowercase(Locale.getDefault())
        }
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        if (ev.action == MotionEvent.ACTION_DOWN){
            // 按下时调用广告配置的 mOpenAd()
            AdConfigStore.config.mOpenAd()
        }
        return super.dispatchTouchEvent(ev)
    }
}
