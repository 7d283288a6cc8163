/*
 * Acts on the answer from the OverlayPermission dialog. On yes it starts AddViewMonitorActivity,
 * and if that start throws it retries the same intent with NotificationManagmentActivity and logs
 * a second failure. On no it only logs. The OverlayPermission passed to the constructor is not
 * kept; only the context is.
 */
package app.floatwindow.countdown;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import app.analytics.LogUtils;

/**
 * Huawei: opens the system manager's floating-window screen when the callback reports true; older
 * EMUI releases name another activity.
 */
public class HuaweiOverlayPermission implements OverlayPermission.PermissionCallback {
    public final Context context;

    public HuaweiOverlayPermission(OverlayPermission permission, Context context) {
        this.context = context;
    }

    @Override
    public void handleOverlayChoice(boolean agreed) {
        if (agreed) {
            Intent intent = new Intent();
            // NEW_TASK lets startActivity work from a non-Activity context such as the
            // application.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setComponent(new ComponentName("com.huawei.systemmanager", "com.huawei.systemmanager.addviewmonitor.AddViewMonitorActivity"));
            try {
                context.startActivity(intent);
            } catch (Exception e) {
                try {
                    // The intent is reused, so the NEW_TASK flag carries over to this fallback.
                    intent.setComponent(new ComponentName("com.huawei.systemmanager", "com.huawei.notificationmanager.ui.NotificationManagmentActivity"));
                    context.startActivity(intent);
                } catch (Exception eFinal) {
                    LogUtils.debug("FloatWindowManager", Log.getStackTraceString(eFinal));
                }
            }
        } else {
            LogUtils.debug("FloatWindowManager", "ROM:huawei, user manually refuse OVERLAY_PERMISSION");
        }
    }
}
