/*
 * Application entry point that publishes itself as a static instance and then sets up logging and
 * lifecycle callbacks. It also starts a background sound-loading thread, configures the skin
 * library with its custom inflaters and path strategy, and initialises two analytics SDKs.
 */
package com.almefen.sound.show

import android.app.Application
import android.content.pm.ApplicationInfo
import app.analytics.LogUtils
import app.lifecycle.AppLifecycleCallback
import app.skin.inflater.AudioListTabInflater
import app.skin.inflater.SkinAlignTextViewInflater
import app.sound.background.SoundLoadTask
import com.tendcloud.tenddata.TCAgent
import com.umeng.commonsdk.UMConfigure
import skin.path.SkinPathResolver
import skin.support.SkinCompatManager

class App : Application() {

    override fun onCreate() {
        super.onCreate()
        // Assigned before anything else so that code started below, including the sound-loading
        // thread, can read App.instance.
        instance = this
        // Logging follows the debuggable flag of the installed build.
        LogUtils.init(applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0, "变声器")
        registerActivityLifecycleCallbacks(AppLifecycleCallback())
        // 背景音乐: assets are copied and decoded once, off the main thread
        Thread { SoundLoadTask().load() }.start()
        SkinCompatManager.withoutActivity(this)
            .addInflater(AudioListTabInflater())
            .addInflater(SkinAlignTextViewInflater())
            .addStrategy(SkinPathResolver())
            .loadSkin()
        UMConfigure.preInit(this, null, null)
        TCAgent.init(this)
    }

    companion object {
        @JvmStatic
        lateinit var instance: App
            private set
    }
}
