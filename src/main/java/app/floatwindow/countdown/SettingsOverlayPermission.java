/*
 * Passes an accepted overlay-permission choice to OverlayPermission.openOverlaySettings and logs
 * any thrown exception's stack trace at debug level. A refusal is only logged at verbose level.
 */
package app.floatwindow.countdown;

import android.content.Context;
import android.util.Log;

import app.analytics.LogUtils;

public class SettingsOverlayPermission implements OverlayPermission.PermissionCallback {

    public final Context context;

    public SettingsOverlayPermission(OverlayPermission permission, Context context) {
        this.context = context;
    }
    @Override
    public void handleOverlayChoice(boolean agreed) {
        if(agreed) {
            // Catching here keeps a failure to open settings from propagating out of the choice
            // callback.
            try {
                OverlayPermission.openOverlaySettings(context);
            } catch (Exception e) {
                LogUtils.debug("FloatWindowManager", Log.getStackTraceString(e));
            }
        } else {
            LogUtils.verbose("FloatWindowManager", "user manually refuse OVERLAY_PERMISSION");
        }
    }
}
