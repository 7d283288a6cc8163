/*
 * Click listener that closes the given SkinActivity when the view it is attached to is tapped.
 */
package app.skin

import android.view.View
import com.almefen.sound.show.ui.main.activity.skin.SkinActivity

class FinishClickListener(private val activity: SkinActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        activity.finish()
    }
}
