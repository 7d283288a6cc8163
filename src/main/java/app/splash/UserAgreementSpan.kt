/*
 * A clickable text span that opens PrivacyActivity with page code 1, the screen PrivacyPolicySpan
 * opens with code 2.
 */
package app.splash

import android.text.style.ClickableSpan
import android.view.View
import com.almefen.sound.show.ui.SplashActivity
import com.almefen.sound.show.ui.privacy.PrivacyActivity

class UserAgreementSpan(private val activity: SplashActivity) : ClickableSpan() {
    override fun onClick(widget: View) {
        PrivacyActivity.start(activity, 1) // 用户协议
    }
}
