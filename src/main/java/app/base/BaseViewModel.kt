/*
 * Base view model that takes the voice repository and the ad service from the AudioRepositoryImpl
 * instance at construction, so subclasses can use both fields right away.
 */
package app.base

import androidx.lifecycle.ViewModel
import app.prefs.settings.AppSettings
import app.repo.AudioRepositoryImpl
import app.repo.db.VoiceRepository
import app.repo.service.AdService

/**
 *
 * 主要用来注入一些repository服务
 *
 */
abstract class BaseViewModel : ViewModel() {
    val repository : VoiceRepository
    val adService: AdService

    init {
        val settings = AudioRepositoryImpl.getInstance().get(AppSettings::class.java)
        repository  = AudioRepositoryImpl.getInstance().get(VoiceRepository::class.java)
        adService = AudioRepositoryImpl.getInstance().get(AdService::class.java)

    }

}
