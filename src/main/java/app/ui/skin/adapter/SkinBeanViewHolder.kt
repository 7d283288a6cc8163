/*
 * Holds one skin row's preview image and name text, both looked up once when the holder is
 * created.
 */
package app.ui.skin.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.almefen.sound.show.R

class SkinBeanViewHolder(val view: View) : RecyclerView.ViewHolder(view) {
    var image: ImageView = itemView.findViewById(R.id.skin_item_img)
    var nameView: TextView = itemView.findViewById(R.id.skin_item_tv)
}
