/*
 * Holds the single ImageView of a skin detail row, found once when the holder is built.
 */
package app.ui.skin.adapter

import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.almefen.sound.show.R

class SkinImageViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    var image: ImageView = itemView.findViewById(R.id.skin_item_detail_img)
}
