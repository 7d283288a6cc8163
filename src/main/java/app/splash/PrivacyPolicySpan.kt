/*
 * A clickable text span that opens PrivacyActivity with page code 2, the screen UserAgreementSpan
 * opens with code 1.
 */
package app.splash

import android.text.style.ClickableSpan
import android.view.View
import com.almefen.sound.show.ui.SplashActivity
import com.almefen.sound.show.ui.privacy.PrivacyActivity

class PrivacyPolicySpan(private val activity: SplashActivity) : ClickableSpan() {
    override fun onClick(widget: View) {
        PrivacyActivity.start(activity, 2) // 隐私政策
    }
}
