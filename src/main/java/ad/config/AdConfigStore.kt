/*
 * Holds the shared ad config in memory, plus the AdService and AppSettings taken from the
 * repository singleton on first access.
 */
package ad.config

import app.prefs.settings.AppSettings
import app.repo.AudioRepositoryImpl
import app.repo.service.AdService
import com.almefen.sound.show.sdk.ad.AdConfigOpenBean

object AdConfigStore {
    var config = AdConfigOpenBean()
    val adService: AdService = AudioRepositoryImpl.getInstance().get(AdService::class.java)
    val prefs: AppSettings = AudioRepositoryImpl.getInstance().get(AppSettings::class.java)
}
