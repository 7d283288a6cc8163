/*
 * Handles the user's answer to an overlay-permission prompt. When the user agrees, it opens a
 * security-center activity that lists floating-window permissions; when they refuse, it only
 * writes a debug log.
 */
package app.floatwindow.countdown;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import app.analytics.LogUtils;

public class ColorOsOverlayPermission implements OverlayPermission.PermissionCallback {
    public final Context context;

    public ColorOsOverlayPermission(OverlayPermission permission, Context context) {
        this.context = context;
    }

    @Override
    public void handleOverlayChoice(boolean agreed) {
        if (agreed) {
            try {
                Intent intent = new Intent();
                // The stored context need not be an Activity, and starting an activity from a
                // non-Activity context requires a new task.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                ComponentName cm = new ComponentName("com.coloros.safecenter", "com.coloros.safecenter.sysfloatwindow.FloatWindowListActivity");
                intent.setComponent(cm);
                context.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            LogUtils.debug("FloatWindowManager", "ROM:miui, user manually refuse OVERLAY_PERMISSION");
        }
    }
}
