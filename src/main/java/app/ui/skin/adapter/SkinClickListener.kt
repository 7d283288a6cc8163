/*
 * Opens DetailActivity for one skin and passes the SkinBean under the extra key skin. Because
 * putExtra takes it, SkinBean must be Parcelable or Serializable.
 */
package app.ui.skin.adapter

import android.content.Intent
import android.view.View
import com.almefen.sound.show.ui.main.activity.skin.DetailActivity
import com.almefen.sound.show.ui.main.activity.skin.bean.SkinBean

class SkinClickListener(private val skinBean: SkinBean) : View.OnClickListener {
    override fun onClick(view: View) {
        val context = view.context
        val intent = Intent(context, DetailActivity::class.java)
        intent.putExtra("skin", skinBean)
        view.context.startActivity(intent)
    }
}
