/*
 * Binds a list of SkinBean objects to rows that show a preview image and a name. Tapping the image
 * opens DetailActivity for that skin through SkinClickListener. Callers fill skinBeans directly,
 * and each bind reads the bean at its position afresh.
 */
package app.ui.skin.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.almefen.sound.show.R
import com.almefen.sound.show.ui.main.activity.skin.bean.SkinBean

class SkinBeanAdapter : RecyclerView.Adapter<SkinBeanViewHolder>() {
    val skinBeans: ArrayList<SkinBean> = ArrayList()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SkinBeanViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.skin_item, parent, false)
        return SkinBeanViewHolder(view)
    }

    override fun onBindViewHolder(holder: SkinBeanViewHolder, position: Int) {
        val skinBean = skinBeans.get(position)
        // Only the first entry of skinImageUrls is shown. A null or empty list starts no load for
        // the row.
        val imageBean = skinBean.skinImageUrls?.firstOrNull()
        if (imageBean != null) {
            Glide.with(holder.image)
                .load(imageBean.url)
                .into(holder.image)
        }
        val name = skinBean.skinName
        // A null name is set to empty text, so a recycled row does not keep the previous skin's
        // name.
        if (name != null) {
            holder.nameView.setText(name)
        } else {
            holder.nameView.setText("")
        }
        // A new listener is set on every bind, so a recycled row opens the skin now at its
        // position.
        holder.image.setOnClickListener(SkinClickListener(skinBean))
    }

    override fun getItemCount(): Int {
        return skinBeans.size
    }
}
