/*
 * Holds services taken from AudioRepositoryImpl when the object is first accessed; only dataRepo
 * is public.
 */
package app.service

import app.prefs.settings.AppSettings
import app.repo.AudioRepositoryImpl
import app.repo.service.AdService

object ServiceLocator {

    private val adService: AdService = AudioRepositoryImpl.getInstance().get(AdService::class.java)

    val dataRepo: AppSettings = AudioRepositoryImpl.getInstance().get(AppSettings::class.java)
}
