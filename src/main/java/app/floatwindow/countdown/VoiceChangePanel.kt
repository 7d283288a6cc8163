/*
 * Sets up a panel inside rootView with hide and close buttons, a label showing the delay setting,
 * a tabbed voice list and a translucent background. Each tab's list is created the first time the
 * tab is opened and is filled by a background loader. The list is then cached in tabOneItems,
 * tabTwoItems or tabThreeItems, and later openings show the cached list through updateList. The
 * adapter's playback callbacks go to a CountdownPresenter built on this panel. Tab changes come
 * back through TabLoadListener into loadTab.
 */
package app.floatwindow.countdown

import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.repo.AudioRepositoryImpl
import app.prefs.settings.AppSettings
import com.almefen.sound.show.R
import com.almefen.sound.show.repo.model.AudioAttribute
import com.almefen.sound.show.ui.audiolist.view.AudioListTab
import com.almefen.sound.show.ui.floatwindow.VoiceChangeFloatWindow
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class VoiceChangePanel(val context: Context, val floatWindow: VoiceChangeFloatWindow, val rootView: ViewGroup) {

    /**
     * Assigned in init before any loadTab call, because updateList writes into it.
     */
    lateinit var adapter: VoiceAdapter
    var countText: TextView? = null

    /**
     * The delay setting in seconds, which is the same value VoiceAdapter reads for its play delay.
     */
    var voiceCount = 0
    /**
     * null means the tab has never been opened; a non-null list means its load has already been
     * started.
     */
    var tabOneItems: ArrayList<AudioAttribute>? = null
    var tabTwoItems: ArrayList<AudioAttribute>? = null
    var tabThreeItems: ArrayList<AudioAttribute>? = null
    var job: Job? = null



    init {
        rootView.findViewById<View>(R.id.imgClose).setOnClickListener(OnClickListener(1, this))
        rootView.findViewById<View>(R.id.imgHide).setOnClickListener(OnClickListener(0, this))

        countText = rootView.findViewById(R.id.tvCount)
        voiceCount = AppSettings(context).delayTimeInSecond
        countText!!.text = voiceCount.toString() + ""
        adapter = VoiceAdapter(CountdownPresenter(this))

        val recyclerView = rootView.findViewById<RecyclerView>(R.id.recyclerView)
        recyclerView.adapter = adapter
        recyclerView.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)

        val tabLayout = rootView.findViewById<AudioListTab>(R.id.tabAudioList)
        // The listener is attached after selectTab(0), and tab 0 is loaded by the explicit
        // loadTab(0) call below.
        tabLayout.selectTab(0)
        tabLayout.setOnTabSelectedListener(TabLoadListener(this))
        loadTab(0)

        // The setting is used as a fraction of full opacity: for example, 0.5 gives an alpha of
        // (255 * 0.5).toInt() = 127 over the fixed base color.
        val alpha = AudioRepositoryImpl.getInstance().get(AppSettings::class.java).floatWindowTransparent
        val baseColor = Color.parseColor("#42313B")
        val alphaColor = Color.argb(
            (255 * alpha).toInt(),
            Color.red(baseColor),
            Color.green(baseColor),
            Color.blue(baseColor)
        )
        val bgView = rootView.findViewById<View>(R.id.layoutBg)
        // Tinting keeps the background drawable's shape while applying the computed translucent
        // color.
        bgView.backgroundTintList = ColorStateList.valueOf(alphaColor)
    }

    /**
     * Index 0 minimizes the float window, index 1 asks the app to open its activity.
     */
    private class OnClickListener(private val index: Int, private val owner: VoiceChangePanel) : View.OnClickListener {
        override fun onClick(v: View) {
            when (index) {
                0 -> owner.floatWindow.setMinimized(true)
                1 -> owner.context.sendBroadcast(Intent("com.almefen.change.open.activity"))
                else -> throw NullPointerException()
            }
        }
    }

    /**
     * Indexes other than 0 to 2 are ignored. The cache field is set before the loader is launched,
     * so selecting the same tab again quickly shows the list as it stands instead of starting a
     * second load.
     */
    fun loadTab(tabIndex: Int) {
        when (tabIndex) {
            0 -> {
                val items = tabOneItems
                if (items == null) {
                    val newList = ArrayList<AudioAttribute>()
                    tabOneItems = newList
                    GlobalScope.launch(Dispatchers.IO) { ListLoadJob(this@VoiceChangePanel, ChangedAudioProvider, newList).load() }
                } else {
                    updateList(items)
                }
            }
            1 -> {
                val items = tabTwoItems
                if (items == null) {
                    tabTwoItems = ArrayList()
                    // Unlike the other two tabs, this loader gets only the panel, not the new list
                    // stored in tabTwoItems.
                    GlobalScope.launch(Dispatchers.IO) { FavoriteLoader(this@VoiceChangePanel).load() }
                } else {
                    updateList(items)
                }
            }
            2 -> {
                val items = tabThreeItems
                if (items == null) {
                    val newList = ArrayList<AudioAttribute>()
                    tabThreeItems = newList
                    GlobalScope.launch(Dispatchers.IO) { ListLoadJob(this@VoiceChangePanel, LocalAudioProvider, newList).load() }
                } else {
                    updateList(items)
                }
            }
        }
    }

    /**
     * Copies the list into the adapter's own dataList, so later changes to a cached tab list only
     * appear after updateList runs again. It must run on the main thread because it notifies the
     * RecyclerView adapter.
     */
    fun updateList(list: List<AudioAttribute>) {
        adapter.dataList.clear()
        adapter.dataList.addAll(list)
        adapter.notifyDataSetChanged()
    }

    /**
     * CountdownPresenter implements this interface. VoiceAdapter calls onTabUnselected when a tap
     * starts a play, and onTabSelected when that playback completes or fails.
     */
    interface TabSelectListener {
        fun onTabUnselected()
        fun onTabSelected()
    }
}
