package app.service

import app.prefs.settings.AppSettings
import app.repo.core.AudioRepositoryImpl
import app.repo.service.AdService

/**
 * Both services are created once, when this object is first accessed.
 */
object ServiceLocator {

    private val adService: AdService = AudioRepositoryImpl.getInstance().create(AdService::class.java)

    val dataRepo: AppSettings = AudioRepositoryImpl.getInstance().create(AppSettings::class.java)
}
