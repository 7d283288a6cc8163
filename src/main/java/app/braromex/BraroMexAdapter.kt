/*
 * Shows a list of BraroMexBean items as rows with name, collect count and share count. The row at
 * selectedPosition also shows a playback progress bar, and a loading spinner while loading is
 * true. Clicks on the share icon, the collect icon and the whole row each go to a
 * BraroMexClickListener, with action codes 0, 1 and 2 and the row's position, this adapter and the
 * item. Partial rebinds use payloads: an Int sets the progress and clears loading, and "collect"
 * or "share" refreshes only that count.
 */
package app.braromex

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.almefen.sound.show.R
import com.almefen.sound.show.repo.db.table.braromex.BraroMexBean
import support.res.ColorResources
import unnamed.BraroMexClickListener

class BraroMexAdapter : RecyclerView.Adapter<ViewHolder>() {
    /**
     * Backing list read by getItemCount and both bind methods, so it must change in step with the
     * adapter's change notifications.
     */
    val packets: MutableList<BraroMexBean> = mutableListOf()

    /**
     * lateinit, so reading it before it is assigned throws UninitializedPropertyAccessException.
     */
    lateinit var mListener: Listeners

    /**
     * -1 marks no highlighted row, because adapter positions start at 0.
     */
    var selectedPosition = -1

    /**
     * Shared by all rows but only shown on the selected one; the first Int payload resets it to
     * false.
     */
    var loading = false

    inner class Listeners {
        var onClick: ((packet: BraroMexBean) -> Unit)? = null

        var onCollect: ((packet: BraroMexBean) -> Unit)? = null

        var onShare: ((packet: BraroMexBean) -> Unit)? = null
    }

    override fun getItemCount(): Int {
        return packets.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val braroMex = packets[position]
        holder.itemView.run {
            // Holders are recycled, so unselected rows must hide both progress views and clear
            // isSelected, or they keep the look of an earlier selected row.
            if (selectedPosition != position) {
                findViewById<ProgressBar>(R.id.progress_voice_packet_play).visibility = View.GONE
                findViewById<TextView>(R.id.tv_voice_name).isSelected = false
                findViewById<TextView>(R.id.tv_voice_name).setTextColor(ColorResources.getColor(R.color.color_voice_name))
                findViewById<ProgressBar>(R.id.voice_play_loading).visibility = View.GONE
            } else {
                // The text colour is the same in both branches, so the selected look depends on
                // isSelected.
                findViewById<TextView>(R.id.tv_voice_name).setTextColor(ColorResources.getColor(R.color.color_voice_name))
                findViewById<ProgressBar>(R.id.progress_voice_packet_play).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_voice_name).isSelected = true
                if (loading) findViewById<ProgressBar>(R.id.voice_play_loading).visibility = View.VISIBLE else findViewById<ProgressBar>(R.id.voice_play_loading).visibility = View.GONE
            }
            findViewById<TextView>(R.id.tv_voice_name).text = braroMex.name
            findViewById<TextView>(R.id.tv_voice_collect_people_number).text = braroMex.collectPeople.toString()
            findViewById<TextView>(R.id.tv_voice_share_people_number).text = braroMex.sharePeople.toString()

            // collected / not collected icon
            if (braroMex.isCollect) findViewById<ImageView>(R.id.iv_voice_collect).setImageResource(R.drawable.ic_collect_selected) else findViewById<ImageView>(R.id.iv_voice_collect).setImageResource(R.drawable.ic_collect_normal)

            // Listeners are rebuilt on every full bind so they hold this bind's position and item.
            findViewById<ImageView>(R.id.iv_voice_share).setOnClickListener(BraroMexClickListener(0, position, this@BraroMexAdapter, braroMex))
            findViewById<ImageView>(R.id.iv_voice_collect).setOnClickListener(BraroMexClickListener(1, position, this@BraroMexAdapter, braroMex))
            setOnClickListener(BraroMexClickListener(2, position, this@BraroMexAdapter, braroMex))
        }

    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int, payloads: MutableList<Any>) {
        holder.itemView.run {
            // Only payloads[0] is checked, so later merged payloads are ignored; with a payload of
            // 42, the progress bar is set to 42.
            if (payloads.isEmpty()) onBindViewHolder(holder, position) else if (payloads[0] is Int) {
                val progress = payloads[0] as Int
                findViewById<ProgressBar>(R.id.progress_voice_packet_play).progress = progress

                // Because the flag is adapter-wide, whichever row gets the first progress payload
                // hides its spinner and ends loading.
                if (loading) {
                    loading = false
                    findViewById<ProgressBar>(R.id.voice_play_loading).visibility = View.GONE
                }
            } else if (payloads[0] is String) {
                val method = payloads[0] as String
                val braroMex = packets[position]
                // Any other string payload leaves the row unchanged.
                if (method == "collect") {
                    if (braroMex.isCollect) findViewById<ImageView>(R.id.iv_voice_collect).setImageResource(R.drawable.ic_collect_selected) else findViewById<ImageView>(R.id.iv_voice_collect).setImageResource(R.drawable.ic_collect_normal)
                    findViewById<TextView>(R.id.tv_voice_collect_people_number).text = braroMex.collectPeople.toString()
                } else if (method == "share") {
                    findViewById<TextView>(R.id.tv_voice_share_people_number).text = braroMex.sharePeople.toString()
                }
            }
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // attachToRoot is false because RecyclerView attaches item views itself.
        val root = LayoutInflater.from(parent.context).inflate(R.layout.item_voice_packet, parent, false)
        return ViewHolder(root)
    }
}
