/*
 * Lists voice effect items in a RecyclerView and tracks one selected item by id. Each bind fills
 * name and icon, marks the row whose id equals selectedId, and attaches an ItemClickListener that
 * may change selectedId and always calls selectCallback. Callers fill items directly and must
 * notify the adapter themselves.
 */
package app.voice.change

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import ad.config.AdConfigStore
import com.almefen.sound.show.R
import com.almefen.sound.show.ui.voicechange.model.VoiceChangeItem

class VoiceChangeAdapter(
    val selectCallback: (VoiceChangeItem) -> Unit
) : RecyclerView.Adapter<ItemViewHolder>() {

    val items = ArrayList<VoiceChangeItem>()

    /**
     * Starts at -1 so no row shows the indicator until an id matching an item is set.
     */
    var selectedId: Int = -1

    // 创建自定义ViewHolder
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        // 绑定变声类型布局文件
        val view = LayoutInflater.from(parent.context).inflate(
            R.layout.layout_item_voice_change_view,
            parent,
            false
        )
        return ItemViewHolder(view)
    }

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        val item = items[position]
        val view = holder.itemView
        view.findViewById<TextView>(R.id.text_voice_change_name).setText(item.nameRes)
        view.findViewById<ImageView>(R.id.image_voice_change_icon).setImageResource(item.iconRes)
       // The lock shows only for items whose soundEffectsIsVip is not 0 while mOpenAd is true; for
       // example, such an item with mOpenAd false shows no lock.
       if (item.soundEffectsIsVip == 0) {
            view.findViewById<ImageView>(R.id.iv_sound_effect_lock).visibility = View.GONE
        } else {
            view.findViewById<ImageView>(R.id.iv_sound_effect_lock).visibility = View.VISIBLE
            if (!AdConfigStore.config.mOpenAd()) {
               view.findViewById<ImageView>(R.id.iv_sound_effect_lock).visibility = View.GONE
            }
        }

        // 给item条设置点击监听器
        view.setOnClickListener(ItemClickListener(this, item))

        // 选择状态指示器
        view.findViewById<ImageView>(R.id.image_select_voice_change).visibility =
            if (item.id == selectedId) View.VISIBLE else View.GONE
    }
}
