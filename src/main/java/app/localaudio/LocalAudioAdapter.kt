/*
 * Paged adapter that lists local audio entries with a selection mark on each row. The selection
 * lives in selectedTraversals. A SelectClickListener is attached at bind time; it changes the list
 * and asks the adapter to rebind the tapped row, so the icon reflects the list again. Rows are
 * matched by id and treated as unchanged while their fileUri stays the same.
 */
package app.localaudio

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.paging.PagedListAdapter
import androidx.recyclerview.widget.DiffUtil
import com.almefen.sound.show.R
import com.almefen.sound.show.repo.db.table.audio.AudioTraversal

class LocalAudioAdapter : PagedListAdapter<AudioTraversal, AudioViewHolder>(DIFF_CALLBACK) {

    /**
     * Membership is checked with AudioTraversal equality through contains and remove.
     * SelectClickListener allows at most five entries.
     */
    val selectedTraversals: MutableList<AudioTraversal> = mutableListOf()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AudioViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_local_music, parent, false)
        return AudioViewHolder(view)
    }

    override fun onBindViewHolder(holder: AudioViewHolder, position: Int) {
        // A paged list can return null for a placeholder row; that row then keeps whatever it
        // showed before.
        val audioTraversal = getItem(position)
        audioTraversal?.let {
            holder.itemView.run {
                val tvLocalVoiceName = findViewById<TextView>(R.id.tv_local_voice_name)
                tvLocalVoiceName.text = it.fileName
                if (selectedTraversals.contains(audioTraversal)) {
                    findViewById<ImageView>(R.id.iv_local_voice_select_status).setImageResource(R.drawable.ic_audio_friend_selected)
                } else {
                    findViewById<ImageView>(R.id.iv_local_voice_select_status).setImageResource(R.drawable.ic_audio_friend_normal)
                }
                // A new listener is made on every bind and captures the position at bind time;
                // notifyItemChanged later uses that position.
                setOnClickListener(SelectClickListener(holder.itemView,this@LocalAudioAdapter,audioTraversal,position))
            }
        }
    }

    companion object {
        private val DIFF_CALLBACK = object : DiffUtil.ItemCallback<AudioTraversal>() {
            override fun areItemsTheSame(oldTraversal: AudioTraversal, newTraversal: AudioTraversal): Boolean {
                return oldTraversal.id == newTraversal.id
            }

            override fun areContentsTheSame(oldTraversal: AudioTraversal, newTraversal: AudioTraversal): Boolean {
                // Only fileUri is compared, so a change to fileName alone does not rebind the row.
                return oldTraversal.fileUri == newTraversal.fileUri
            }
        }
    }


}
