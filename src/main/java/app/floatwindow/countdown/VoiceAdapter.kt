/*
 * Lists AudioAttribute items, showing each one's name, its duration as minutes and seconds, and an
 * icon that marks the selected row. Tapping a row stops current playback, cancels that holder's
 * pending play and calls onTabUnselected. It then marks the row selected, waits the configured
 * delay and plays the row's path. When playback completes or fails, the code calls onTabSelected
 * and clears the selection. Selection lives in selectedIndex and is changed only through
 * AdapterItemListener on the main thread.
 */
package app.floatwindow.countdown

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.analytics.LogUtils
import app.analytics.PlaybackCallback
import app.analytics.SoundPlayer
import app.floatwindow.countdown.VoiceChangePanel.TabSelectListener
import app.prefs.settings.AppSettings
import com.almefen.sound.show.App
import com.almefen.sound.show.R
import com.almefen.sound.show.databinding.ItemFloatWindowVoiceBinding
import com.almefen.sound.show.repo.model.AudioAttribute
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.LinkedList
import java.util.Locale

/**
 * RecyclerView adapter for displaying voice items.
 *
 * @param listener Tab select listener for playback callbacks.
 */
class VoiceAdapter(private val listener: TabSelectListener) : RecyclerView.Adapter<VoiceAdapter.VoiceViewHolder>() {

    /**
     * VoiceChangePanel.updateList replaces the contents of this list, and row positions index into
     * it.
     */
    val dataList = LinkedList<AudioAttribute>()
    /**
     * Read once, when the adapter is built, and passed to every view holder it creates.
     */
    private val delaySeconds = AppSettings(App.instance).delayTimeInSecond
    /**
     * -1 means no row is selected; onBindViewHolder compares this value with each position to pick
     * the icon.
     */
    var selectedIndex = -1

    override fun onBindViewHolder(holder: VoiceViewHolder, position: Int) {
        val selected = selectedIndex == position
        val item = dataList[position]
        holder.binding.tvVoice.text = item.mName
        // time is in milliseconds, and % 3600 keeps the seconds under an hour. For example,
        // 3,725,000 ms gives 3725 % 3600 = 125 s, which is shown as 2 minutes and 5 seconds.
        val totalSeconds = item.time / 1000 % 3600
        val minutes = totalSeconds / 60
        val seconds = totalSeconds % 60
        holder.binding.tvDuration.text = java.lang.String.format(
            Locale.getDefault(),
            App.instance.getString(R.string.history_list_time),
            minutes,
            seconds
        )
        // The click handler reads the path back from this tag, so it plays whatever item is
        // currently bound to the holder.
        holder.binding.tvVoice.tag = item.path
        if (selected) {
            holder.binding.imgIc.setImageResource(R.drawable.ic_win_voice_see)
        } else {
            holder.binding.imgIc.setImageResource(R.drawable.ic_win_voice_hide)
        }
    }

    override fun getItemCount(): Int = dataList.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VoiceViewHolder {
        val binding = ItemFloatWindowVoiceBinding.bind(
            LayoutInflater.from(parent.context).inflate(R.layout.item_float_window_voice, parent, false)
        )
        return VoiceViewHolder(binding, delaySeconds, listener, AdapterItemListener(this))
    }

    /**
     * Interface for handling item selection state changes.
     */
    interface ItemListener {
        fun onSelectionCleared()
        fun onPositionSelected(position: Int)
    }

    /**
     * ViewHolder for voice list items.
     */
    class VoiceViewHolder(
        val binding: ItemFloatWindowVoiceBinding,
        private val delaySeconds: Int,
        private val listener: TabSelectListener,
        private val positionListener: ItemListener
    ) : RecyclerView.ViewHolder(binding.root) {

        /**
         * The delayed play still waiting for this holder. A new tap on the same holder cancels it,
         * so each holder has at most one play waiting.
         */
        private var clickJob: Job? = null

        init {
            binding.root.setOnClickListener {
                // Playback is stopped and any waiting play is dropped before the new play is
                // scheduled.
                SoundPlayer.stop()
                clickJob?.cancel()
                listener.onTabUnselected()
                clickJob = GlobalScope.launch(Dispatchers.IO) {
                    // This runs before the delay, so the selected icon shows right away;
                    // AdapterItemListener moves the change onto the main thread itself.
                    positionListener.onPositionSelected(adapterPosition)
                    // Wait the configured number of seconds before playing the clicked voice
                    delay(delaySeconds * 1000.toLong())
                    withContext(Dispatchers.Main) {
                        // The tag is read after the delay, so if the holder was rebound in the
                        // meantime, the newly bound path is the one played.
                        LogUtils.debug("loadFavoriteData", "click " + binding.tvVoice.tag as String)
                        SoundPlayer
                            .play(binding.tvVoice.tag as String, object : PlaybackCallback {
                                override fun onPrepared(duration: Long) {}

                                override fun onProgress(position: Long) {}

                                // Both completion and error restore the tab state and clear the
                                // selection, so the icon returns to unselected either way.
                                override fun onCompletion() {
                                    listener.onTabSelected()
                                    positionListener.onSelectionCleared()
                                }

                                override fun onError() {
                                    listener.onTabSelected()
                                    positionListener.onSelectionCleared()
                                }
                            })
                    }
                }
            }
        }
    }
}
