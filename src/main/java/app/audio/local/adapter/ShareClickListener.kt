/*
 * Forwards a tap on a row's share button to the adapter's shareCallback, passing the audio item
 * bound to that row.
 */
package app.audio.local.adapter

import android.view.View
import com.almefen.sound.show.repo.model.AudioAttribute

class ShareClickListener(
    val adapter: LocalListAdapter,
    val attribute: AudioAttribute,
    position: Int
) : View.OnClickListener {

    override fun onClick(view: View) {
        adapter.shareCallback.invoke(attribute)
    }
}
