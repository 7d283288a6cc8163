/*
 * Holds the state that the mine-screen listeners share: the settings repository, a SoundPool with
 * one clip loaded at construction, and a check for whether the floating window is on. The pool
 * lives as long as this view model, so soundId stays usable only until onCleared runs.
 */
package app.mine.listeners

import android.app.Application
import android.media.AudioAttributes
import android.media.SoundPool
import androidx.lifecycle.AndroidViewModel
import app.floatwindow.countdown.OverlayPermission
import app.prefs.settings.AppSettings
import app.repo.AudioRepositoryImpl
import com.almefen.sound.show.App
import com.almefen.sound.show.R

class MineSoundViewModel(private val app: Application) : AndroidViewModel(app) {
    /**
     * Fetched once per view model and then read and written by the listeners through
     * fragment.viewModel.repository.
     */
    val repository: AppSettings = AudioRepositoryImpl.getInstance().get(AppSettings::class.java)

    val soundPool: SoundPool = SoundPool.Builder()
            .setAudioAttributes(AudioAttributes.Builder()
                    .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                    .setFlags(2).build())
            .build()

    /**
     * SoundPool.load returns the id at once while decoding runs in the background.
     */
    val soundId: Int = soundPool.load(App.instance,
            R.raw.sibao,
            1)

    /**
     * After release the pool must not be played, so nothing may use soundId past this point.
     */
    override fun onCleared() {
        soundPool.release()
    }

    /**
     * A stored isShowFloatWindow of true still gives false while the overlay permission is
     * missing.
     */
    fun isFloatWindowOn() :Boolean{
        // checkPermission is evaluated first, so isShowFloatWindow is read only when it returns
        // true.
        if (OverlayPermission.getInstance().checkPermission(app)) {
            if (repository.isShowFloatWindow) {
                return true
            }
        }
        return false
    }
}
