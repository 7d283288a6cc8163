/*
 * Bound to one PhoneticTwoBean; every click on its view passes that bean to the adapter's
 * selectCallback.
 */
package app.phonetic.adapter

import android.view.View
import com.almefen.sound.show.ui.main.fragment.packet.bean.PhoneticTwoBean

class PhoneticTwoClickListener(
    private val adapter: PhoneticTwoAdapter,
    private val bean: PhoneticTwoBean,
) : View.OnClickListener {

    override fun onClick(view: View) {
        adapter.selectCallback(bean)
    }
}
