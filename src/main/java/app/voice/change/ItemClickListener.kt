/*
 * Handles a tap on one effect row: only items whose soundEffectsIsVip is 0 become the adapter's
 * selection and redraw the list, but every tap reaches selectCallback.
 */
package app.voice.change

import android.view.View
import com.almefen.sound.show.ui.voicechange.model.VoiceChangeItem

class ItemClickListener(
    private val adapter: VoiceChangeAdapter,
    private val item: VoiceChangeItem,
) : View.OnClickListener {

    // 点击item调用回调接口返回数据
    override fun onClick(view: View) {
        if (item.soundEffectsIsVip == 0) {
            adapter.selectedId = item.id
            adapter.notifyDataSetChanged()
        }
        adapter.selectCallback(item)
    }
}
