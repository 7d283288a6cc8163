/*
 * Handles the privacy consent controls of a SplashActivity: kind 0 flips the activity's
 * privacyAgreed flag and redraws the agree state, and kind 1 continues only when that flag is set.
 */
package unnamed;

import android.view.View;
import android.widget.Toast;

import com.almefen.sound.show.R;
import com.almefen.sound.show.ui.SplashActivity;

import app.repo.AudioRepositoryImpl;
import app.prefs.settings.AppSettings;

public final class SplashClickListener implements View.OnClickListener {
    // selects which click action onClick runs
    public final int kind;
    public final Object host;

    public SplashClickListener(int kind, Object host) {
        this.kind = kind;
        this.host = host;
    }

    @Override
    public final void onClick(View v) {
        switch (kind) {
            // Toggles the flag, then passes the new value on; for example, false becomes true and
            // updateAgreeState receives true.
            case 0: {
                ((SplashActivity) host).privacyAgreed = !((SplashActivity) host).privacyAgreed;
                SplashActivity splashActivity = (SplashActivity) host;
                splashActivity.updateAgreeState(splashActivity.privacyAgreed);
                return;
            }
            case 1: {
                // When agreed, setSeePrivacy(true) is stored in AppSettings before startMain runs;
                // otherwise a toast built from two string resources asks for consent, and nothing
                // else changes.
                if (((SplashActivity) host).privacyAgreed) {
                    AudioRepositoryImpl.getInstance().get(AppSettings.class).setSeePrivacy(true);
                    ((SplashActivity) host).startMain();
                    return;
                }
                SplashActivity activity = (SplashActivity) host;
                Toast.makeText(activity, activity.getString(R.string.privacy_agree_tips, activity.getString(R.string.privacy_agree_target)), Toast.LENGTH_SHORT).show();
                return;
            }
        }
        // Reached only for an unknown kind.
        throw null;
    }
}
