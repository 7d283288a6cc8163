/*
 * Hands the clicked voice item to the share callback given when the adapter was built.
 */
package app.audio.local.adapter

import android.view.View
import com.almefen.sound.show.repo.model.AudioAttribute

class ShareVoiceClickListener(
    val adapter: VoiceListAdapter,
    val attribute: AudioAttribute,
    position: Int
) : View.OnClickListener {
    override fun onClick(v: View) {
        adapter.shareCallback.invoke(attribute)
    }
}
