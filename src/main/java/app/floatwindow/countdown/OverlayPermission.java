/*
 * checkPermission answers through Settings.canDrawOverlays on M and later, and through a
 * reflective AppOpsManager.checkOp below that, where any failure counts as not granted.
 * requestPermission only shows the dialog and hands the choice to a PermissionCallback. The vendor
 * classes in this package are such callbacks and open their own screens; MeizuOverlayPermission
 * falls back to openOverlaySettings.
 */
package app.floatwindow.countdown;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Process;
import android.provider.Settings;
import android.util.Log;

import androidx.appcompat.app.AlertDialog;

import java.lang.reflect.Method;

import app.analytics.LogUtils;

/**
 * Checks the permission to draw over other apps and asks for it: a confirm dialog first, then the
 * callback opens the screen where the user grants it.
 */
public class OverlayPermission {
    /**
     * Created eagerly; the class holds no state.
     */
    private static final OverlayPermission INSTANCE = new OverlayPermission();

    public static OverlayPermission getInstance() {
        return INSTANCE;
    }

    public boolean checkPermission(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return Settings.canDrawOverlays(context);
        }
        // Below M the vendor ROMs keep the switch in AppOps (OP_SYSTEM_ALERT_WINDOW = 24).
        try {
            AppOpsManager manager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
            // The int-op overload is looked up by reflection; a missing method or a failed call
            // falls to the catch and counts as denied.
            Method checkOp = AppOpsManager.class.getMethod("checkOp", int.class, int.class, String.class);
            // Only MODE_ALLOWED counts, so MODE_IGNORED, MODE_ERRORED and MODE_DEFAULT all read as
            // not granted.
            return (Integer) checkOp.invoke(manager, 24, Process.myUid(), context.getPackageName()) == AppOpsManager.MODE_ALLOWED;
        } catch (Exception e) {
            LogUtils.debug("FloatWindowManager", Log.getStackTraceString(e));
            return false;
        }
    }

    /**
     * The callback hears whether the user agreed.
     */
    public void requestPermission(Context context, PermissionCallback callback) {
        // The dialog stays cancelable, so dismissing it with back calls neither button and the
        // callback hears nothing.
        new AlertDialog.Builder(context)
                .setMessage("您的手机没有授予悬浮窗权限，请开启后再试")
                .setPositiveButton("现在去开启", (d, which) -> callback.handleOverlayChoice(true))
                .setNegativeButton("暂不开启", (d, which) -> callback.handleOverlayChoice(false))
                .show();
    }

    public static void openOverlaySettings(Context context) {
        // The package: URI opens the settings screen on this app's own entry.
        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + context.getPackageName()));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public interface PermissionCallback {
        void handleOverlayChoice(boolean agreed);
    }
}
