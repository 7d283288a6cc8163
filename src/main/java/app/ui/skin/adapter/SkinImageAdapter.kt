/*
 * Shows each URL in imageUrls as one image row on the skin detail screen, loaded with Glide into
 * that row's ImageView. Callers fill imageUrls directly. A null entry starts no load, so its row
 * shows whatever the view already holds.
 */
package app.ui.skin.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.almefen.sound.show.R

class SkinImageAdapter : RecyclerView.Adapter<SkinImageViewHolder>() {
    val imageUrls = ArrayList<String?>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SkinImageViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.skin_item_detail, parent, false)
        return SkinImageViewHolder(view)
    }

    override fun onBindViewHolder(holder: SkinImageViewHolder, position: Int) {
        val imageUrl = imageUrls[position]
        if (imageUrl != null) {
            Glide.with(holder.image)
                .load(imageUrl)
                .into(holder.image)
        }
    }

    override fun getItemCount(): Int {
        return imageUrls.size
    }
}
