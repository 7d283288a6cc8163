package app.mine.listeners

import android.app.Application
import android.media.AudioAttributes
import android.media.SoundPool
import androidx.lifecycle.AndroidViewModel
import app.floatwindow.countdown.OverlayPermission
import app.prefs.settings.AppSettings
import app.prefs.store.AudioRepositoryImpl
import com.almefen.sound.show.App
import com.almefen.sound.show.R

/**
 * Holds the settings repository and the preview sound shared by the mine listeners.
 */
class MineSoundViewModel(private val app: Application) : AndroidViewModel(app) {
    val repository: AppSettings = AudioRepositoryImpl.getInstance().getAudioEngine(AppSettings::class.java)

    val soundPool: SoundPool = SoundPool.Builder()
            .setAudioAttributes(AudioAttributes.Builder()
                    .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                    .setFlags(2).build())
            .build()

    /**
     * Loaded once per view model. This id is reused for every volume preview.
     */
    val soundId: Int = soundPool.load(App.AppHolder.instance,
            R.raw.sibao,
            1)

    fun isRewardReady() :Boolean{
        // applyPermission is evaluated first, so isShowFloatWindow2 is read only when it returns
        // true.
        if (OverlayPermission.getInstant().applyPermission(app)) {
            if (repository.isShowFloatWindow2) {
                return true
            }
        }
        return false
    }
}
