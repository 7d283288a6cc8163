/*
 * Loading dialog whose window background is made fully transparent in onCreate, so only the
 * content of the loading layout is drawn.
 */
package app.localaudio

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import com.almefen.sound.show.R

class TransparentDialog constructor(context: Context?) : Dialog(context) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_transparent_loading)
        // "#00000000" has alpha 0, which removes the window's default background.
        window?.setBackgroundDrawable(ColorDrawable(Color.parseColor("#00000000")))
    }
}
