/*
 * Resolves each relative path against baseUrl, then either runs a blocking OkHttp GET whose JSON
 * body Gson reads into the requested type, or queues an OkDownload task. fetch is the shared path
 * of every JSON call: a non-2xx status, a null parse or an unresolvable url raises IOException,
 * and only fetchVoices catches, turning any failure into null after logging it.
 */
package app.repo.service

import app.analytics.LogUtils
import com.almefen.sound.show.App
import com.almefen.sound.show.R
import com.almefen.sound.show.repo.db.table.braromex.BraroMexBean
import com.almefen.sound.show.repo.net.DownloadItem
import com.almefen.sound.show.ui.main.activity.skin.bean.SkinBean
import com.almefen.sound.show.ui.main.fragment.packet.bean.VoiceConfigBean
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.liulishuo.okdownload.DownloadTask
import com.liulishuo.okdownload.OkDownloadProvider
import okhttp3.HttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request
import java.io.IOException
import java.lang.reflect.Type

/**
 * The app's client of the content server: the voice config and lists, the skins and the ad
 * config as JSON, files through OkDownload. The fetches block: call them off the main thread.
 */
class AdService {
    /**
     * Address of the content server, ending in "/". Relative urls are resolved against it.
     */
    var baseUrl: String = App.instance.getString(R.string.content_server_url)

    private val client = OkHttpClient()
    private val gson = Gson()

    init {
        // OkDownload's provider hands it the context when the host starts the manifest's
        // providers; a host that doesn't (Robolectric) would leave it without one.
        if (OkDownloadProvider.context == null) {
            OkDownloadProvider.context = App.instance
        }
    }

    fun fetchVoiceConfig(): VoiceConfigBean = fetch("voice/config", VoiceConfigBean::class.java)

    /**
     * The voices of one category, or null when they can't be had.
     */
    fun fetchVoices(url: String): List<BraroMexBean>? = try {
        // The anonymous TypeToken subclass keeps the List element type that a plain Class would
        // lose to erasure.
        fetch(url, object : TypeToken<List<BraroMexBean>>() {}.type)
    } catch (e: Exception) {
        LogUtils.error(TAG, "fetchVoices $url", e)
        null
    }

    fun fetchSkinList(): List<SkinBean> = fetch("skin/list", object : TypeToken<List<SkinBean>>() {}.type)

    /**
     * The ad config called name ("" for the app's own), read into clazz.
     */
    fun <T : Any> fetchAdConfig(name: String, clazz: Class<T>): T =
        fetch(if (name.isEmpty()) "ad/config" else "ad/config/$name", clazz)

    /**
     * Downloads item.url into item.dir/item.fileName; the listener hears of it on the main thread.
     * The files are small: written as they come, with no pre-allocation (nor its StatFs probe).
     */
    fun download(item: DownloadItem, listener: DownloadListener) {
        // resolve runs here, so a bad url throws on the caller's thread and never reaches the
        // listener.
        DownloadTask.Builder(resolve(item.url), item.dir)
            .setFilename(item.fileName)
            .setPreAllocateLength(false)
            .build()
            .enqueue(listener)
    }

    /**
     * HttpUrl.get throws IllegalArgumentException for a malformed baseUrl; resolve gives null for
     * an unusable relative url. A base ending in /api/ with voice/config gives …/api/voice/config,
     * while /voice/config would replace the whole path.
     */
    private fun resolve(url: String): String =
        HttpUrl.get(baseUrl).resolve(url)?.toString() ?: throw IOException("bad url $url")

    private fun <T> fetch(url: String, type: Type): T {
        val request = Request.Builder().url(resolve(url)).build()
        // use closes the response and its body on every exit, the throws below included.
        client.newCall(request).execute().use { response ->
            if (!response.isSuccessful) {
                throw IOException("HTTP ${response.code()} for ${request.url()}")
            }
            // For a response from execute the body is present; Gson gives null for an empty body,
            // which becomes the IOException below.
            return gson.fromJson(response.body()!!.charStream(), type)
                ?: throw IOException("empty answer for ${request.url()}")
        }
    }

    private companion object {
        const val TAG = "AdService"
    }
}
