/*
 * Acts on the answer from the OverlayPermission dialog. On yes it asks RomUtils.isIntentAvailable
 * before each start, trying the Settings app's OverlaySettingsActivity and then AppEnterActivity,
 * and logs when neither can be started. On no it only logs. Unlike the Huawei and Meizu handlers,
 * it checks first rather than catching exceptions.
 */
package app.floatwindow.countdown;

import android.content.Context;
import android.content.Intent;

import app.analytics.LogUtils;
import device.util.RomUtils;

/**
 * 360: opens the overlay settings activity when the callback reports true, else the security app.
 */
public class Qihoo360OverlayPermission implements OverlayPermission.PermissionCallback {
    public final Context context;

    public Qihoo360OverlayPermission(OverlayPermission permission, Context context) {
        this.context = context;
    }

    @Override
    public void handleOverlayChoice(boolean agreed) {
        if (agreed) {
            Intent intent = new Intent();
            intent.setClassName("com.android.settings", "com.android.settings.Settings$OverlaySettingsActivity");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (RomUtils.isIntentAvailable(intent, context)) {
                context.startActivity(intent);
            } else {
                // setClassName replaces the component on the same intent, so NEW_TASK stays set.
                intent.setClassName("com.qihoo360.mobilesafe", "com.qihoo360.mobilesafe.ui.index.AppEnterActivity");
                if (RomUtils.isIntentAvailable(intent, context)) {
                    context.startActivity(intent);
                } else {
                    LogUtils.debug("FloatWindowManager", "ROM:360, no overlay permission page found");
                }
            }
        } else {
            LogUtils.debug("FloatWindowManager", "ROM:360, user manually refuse OVERLAY_PERMISSION");
        }
    }
}
