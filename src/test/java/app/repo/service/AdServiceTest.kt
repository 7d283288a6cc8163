/*
 * Runs the voice-packet and ad-config flows against a ContentServer serving the data folder. The
 * flows are fetching the voice config, storing and downloading a category's voices, and storing or
 * resetting the ad config from SplashActivity. Results are awaited with waitFor because the work
 * finishes on other threads.
 */
package app.repo.service

import ad.config.AdConfigStore
import app.analytics.AppStorageUtil
import app.braromex.BraroMexViewModel
import app.repo.AudioRepositoryImpl
import app.repo.db.VoiceRepository
import com.almefen.sound.show.repo.db.table.braromex.BraroMexBean
import com.almefen.sound.show.sdk.ad.AdConfigOpenBean
import com.almefen.sound.show.ui.SplashActivity
import com.almefen.sound.show.ui.main.fragment.packet.bean.VoiceConfigBean
import com.almefen.sound.show.waitFor
import com.google.gson.Gson
import contentserver.ContentServer
import java.io.File
import kotlin.concurrent.thread
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AdServiceTest {
    /**
     * This relative path resolves against the working directory, which must be the module folder.
     */
    private val data = File("stubs/contentserver/data")
    /**
     * Port 0 lets the system choose a free port, and server.url carries the real one; JUnit builds
     * a new test object per test, so each test gets its own server.
     */
    private val server = ContentServer.start(data, 0)

    @After
    fun stopServer() = server.stop()


    @Test
    fun categoryVoicesAreStoredAndOneIsDownloadedToThePacketDirectory() {
        val repository = AudioRepositoryImpl.getInstance()
        repository.get(AdService::class.java).baseUrl = server.url
        var config: VoiceConfigBean? = null
        thread { config = repository.get(AdService::class.java).fetchVoiceConfig() }.join()
        // single throws unless exactly one entry has that name, so the data folder must hold each
        // name once.
        val one = config!!.voiceList.single { it.voiceOneName == "萌宠" }
        val two = one.voiceTwoList.single { it.voiceTwoName == "猫咪" }

        val viewModel = BraroMexViewModel()
        viewModel.refreshPackets(two.voiceTwoUrl, one.voiceOneName, two.voiceTwoName, two.voiceTwoId)
        waitFor("voices listed") { viewModel.voicePacketsData.value != null }
        val packets = repository.get(VoiceRepository::class.java).packetRepository()
        var stored: List<BraroMexBean> = emptyList()
        // Room asserts that queries run off the main thread, and the test thread is Robolectric's
        // main thread.
        thread { stored = packets.queryVoicesByTwoId(two.voiceTwoId) }.join()
        assertEquals(listOf("喵", "呼噜"), stored.map { it.name })
        // The rows read back equal the list the view model published, in the served order.
        assertEquals(stored, viewModel.voicePacketsData.value)
        assertEquals(listOf("萌宠" to "猫咪"), stored.map { it.voiceOneName to it.voiceTwoName }.distinct())

        viewModel.downloadVoice(stored[0], "play_save_voice")
        waitFor("voice downloaded") { viewModel.playPathData.value != null }
        val file = File(viewModel.playPathData.value!!)
        assertEquals(File(AppStorageUtil.getBraroMexDirectory()).canonicalFile, file.parentFile!!.canonicalFile)
        assertArrayEquals(File(data, "voice/2_萌宠/201_猫咪/2001_喵.mp3").readBytes(), file.readBytes())
        // fileUrl can be written after playPathData is set, so the rows are queried again on each
        // poll.
        waitFor("file stored with its packet") {
            thread { stored = packets.queryVoicesByTwoId(two.voiceTwoId) }.join()
            stored[0].fileUrl == file.path
        }
    }

    @Test
    fun splashStoresTheServedAdConfig() {
        val served = Gson().fromJson(File(data, "ad/config.json").readText(), AdConfigOpenBean::class.java)
        // Starting one above the served version means the stored version must change before the
        // wait can end.
        AdConfigStore.prefs.adConfigVersion = served.version!! + 1
        AdConfigStore.adService.baseUrl = server.url
        Robolectric.buildActivity(SplashActivity::class.java).setup()
        waitFor("ad config stored") { AdConfigStore.prefs.adConfigVersion == served.version }
        assertEquals(served.openAd, AdConfigStore.prefs.adConfigOpen)
        assertEquals(served.openAd, AdConfigStore.config.openAd)
    }

    @Test
    fun failedAdConfigFetchResetsTheStoredValues() {
        AdConfigStore.prefs.adConfigVersion = 5
        AdConfigStore.prefs.adConfigOpen = 0
        // A path the server does not serve makes the fetch fail.
        AdConfigStore.adService.baseUrl = server.url + "missing/"
        Robolectric.buildActivity(SplashActivity::class.java).setup()
        waitFor("ad config reset") { AdConfigStore.prefs.adConfigVersion == 0L }
        // The failure also rewrites adConfigOpen from 0 to 1.
        assertEquals(1L, AdConfigStore.prefs.adConfigOpen)
    }
}
