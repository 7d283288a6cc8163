/*
 * A web view that adds nothing to LollipopFixedWebView and passes all four constructor arguments
 * straight through.
 */
package com.almefen.sound.show.ui.privacy.view

import android.content.Context
import android.util.AttributeSet

class BaseWebView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : LollipopFixedWebView(context, attrs, defStyleAttr, defStyleRes) {

}
