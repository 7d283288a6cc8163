/*
 * Acts on the answer from the OverlayPermission dialog. On yes it starts the security app's
 * AppSecActivity with this app's package name as an extra, and if that throws it logs and calls
 * OverlayPermission.openOverlaySettings. On no, or when the fallback also throws, it only logs.
 * The constructor's OverlayPermission is not kept.
 */
package app.floatwindow.countdown;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import app.analytics.LogUtils;

/**
 * Meizu: opens the ROM's app permission screen when the callback reports true, else the system
 * overlay settings.
 */
public class MeizuOverlayPermission implements OverlayPermission.PermissionCallback {
    public final Context context;

    public MeizuOverlayPermission(OverlayPermission permission, Context context) {
        this.context = context;
    }

    @Override
    public void handleOverlayChoice(boolean agreed) {
        if (agreed) {
            try {
                Intent intent = new Intent("com.meizu.safe.security.SHOW_APPSEC");
                intent.setClassName("com.meizu.safe", "com.meizu.safe.security.AppSecActivity");
                intent.putExtra("packageName", context.getPackageName());
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } catch (Exception e) {
                try {
                    LogUtils.debug("FloatWindowManager", "获取悬浮窗权限, 打开AppSecActivity失败, " + Log.getStackTraceString(e));
                    // startActivity throws when no activity handles the settings intent, and the
                    // inner catch turns that into a log line.
                    OverlayPermission.openOverlaySettings(context);
                } catch (Exception eFinal) {
                    LogUtils.debug("FloatWindowManager", Log.getStackTraceString(eFinal));
                }
            }
        } else {
            LogUtils.debug("FloatWindowManager", "ROM:meizu, user manually refuse OVERLAY_PERMISSION");
        }
    }
}
