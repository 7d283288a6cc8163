/*
 * Plain RecyclerView adapter over the beans list. Each row shows a name, a circle-cropped image
 * with a placeholder, a play count in units of ten thousand, and a lock icon for VIP items. A tap
 * goes to a PhoneticTwoClickListener built from this adapter and the bean; selectCallback is not
 * called directly in this file.
 */
package app.phonetic.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import ad.config.AdConfigStore
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions
import com.almefen.sound.show.R
import com.almefen.sound.show.ui.main.fragment.packet.bean.PhoneticTwoBean

class PhoneticTwoAdapter(val selectCallback: (PhoneticTwoBean) -> Unit) : RecyclerView.Adapter<VoiceTwoViewHolder>() {

    /**
     * Callers fill this list directly and must notify the adapter themselves, because getItemCount
     * reads its size.
     */
    val beans = mutableListOf<PhoneticTwoBean>()

    override fun getItemCount(): Int {
        return beans.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VoiceTwoViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_phonetic_two, parent, false)
        return VoiceTwoViewHolder(view)
    }

    override fun onBindViewHolder(holder: VoiceTwoViewHolder, position: Int) {
        val bean = beans[position]
        holder.itemView.run {
            val tvVoiceTwoName = findViewById<TextView>(R.id.text_voice_change_name)
            tvVoiceTwoName.text = bean.voiceTwoName
            val ivVoiceTwoLogo = findViewById<ImageView>(R.id.iv_voice_two)
            Glide.with(context).load(bean.voiceTwoImage)
                .apply(RequestOptions().transform(CircleCrop()).placeholder(R.drawable.ic_audio_base_cover))
                .into(ivVoiceTwoLogo)
            val ivVoiceTwoLock = findViewById<ImageView>(R.id.iv_voice_two_lock)
            val tvPlayNumber = findViewById<TextView>(R.id.tv_play_number)
            // play count is shown in units of ten thousand
            tvPlayNumber.text = String.format("%.2f",bean.playNumber / 10000f) + "w"
            // The lock shows only when voiceTwoIsVip is not zero and AdConfigStore reports ads as
            // open; in every other case it is hidden.
            if (bean.voiceTwoIsVip == 0) {
                ivVoiceTwoLock.visibility = View.GONE
            } else {
                ivVoiceTwoLock.visibility = View.VISIBLE
                // When ads are off, VIP items are shown without the lock.
                if (!AdConfigStore.config.mOpenAd()) {
                    ivVoiceTwoLock.visibility = View.GONE
                }
            }
            setOnClickListener(PhoneticTwoClickListener(this@PhoneticTwoAdapter, bean))
        }
    }
}
