/*
 * Handles the overlay-permission choice by reading the ROM UI version from a system property and
 * opening the matching permission screen for this app's package. Versions 5 through 8 each build
 * their own intent. Every launch is first checked with RomUtils.isIntentAvailable, so a screen
 * that cannot resolve is logged instead of started. A refusal, an unreadable version or any other
 * version number only produces a debug log.
 */
package app.floatwindow.countdown;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import app.analytics.LogUtils;
import device.util.RomUtils;

public class MiuiOverlayPermission implements OverlayPermission.PermissionCallback {
    public final Context context;

    public MiuiOverlayPermission(OverlayPermission permission, Context context) {
        this.context = context;
    }

    @Override
    public void handleOverlayChoice(boolean agreed) {
        if (agreed) {
            Context thiz = this.context;
            String TAG = "MiuiUtils";
            int MIUI_V5 = 5;
            int MIUI_V6 = 6;
            int MIUI_V7 = 7;
            int MIUI_V8 = 8;
            String MIUI_VERSION_CODE = "ro.miui.ui.version.name";
            String currrent = RomUtils.getSystemProperty(MIUI_VERSION_CODE);
            // -1 stays when the property is null or unparsable, and it matches no branch below.
            // For example "V10" parses to 10, which also matches no branch, while "V" gives an
            // empty string, throws NumberFormatException and keeps -1.
            int miui_version = -1;
            if (currrent != null) {
                try {
                    // version name looks like "V8", skip the leading letter
                    miui_version = Integer.parseInt(currrent.substring(1));
                } catch (Exception e) {
                    LogUtils.debug(TAG, "get miui version code error, version : " + currrent);
                    LogUtils.debug(TAG, Log.getStackTraceString(e));
                }
            }

            // Version 5 opens the generic system app-details screen for this app, addressed by a
            // "package:" URI built from the app's package name.
            if (miui_version == MIUI_V5) {
                Uri packageURI = Uri.fromParts("package", thiz.getPackageName(), null);
                Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS", packageURI);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                if (RomUtils.isIntentAvailable(intent, thiz)) {
                    thiz.startActivity(intent);
                } else {
                    LogUtils.debug(TAG, "intent is not available!");
                }
            } else if (miui_version == MIUI_V6) {
                // The permission-editor action targets AppPermissionsEditorActivity explicitly and
                // passes this app's package in extra_pkgname so the editor shows its entries.
                Intent localIntent = new Intent("miui.intent.action.APP_PERM_EDITOR");
                localIntent.setClassName("com.miui.securitycenter", "com.miui.permcenter.permissions.AppPermissionsEditorActivity");
                localIntent.putExtra("extra_pkgname", thiz.getPackageName());
                localIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                if (RomUtils.isIntentAvailable(localIntent, thiz)) {
                    thiz.startActivity(localIntent);
                } else {
                    LogUtils.debug(TAG, "Intent is not available!");
                }
            } else if (miui_version == MIUI_V7) {
                // This builds the same intent as the version 6 branch.
                Intent localIntent = new Intent("miui.intent.action.APP_PERM_EDITOR");
                localIntent.setClassName("com.miui.securitycenter", "com.miui.permcenter.permissions.AppPermissionsEditorActivity");
                localIntent.putExtra("extra_pkgname", thiz.getPackageName());
                localIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                if (RomUtils.isIntentAvailable(localIntent, thiz)) {
                    thiz.startActivity(localIntent);
                } else {
                    LogUtils.debug(TAG, "Intent is not available!");
                }
            } else if (miui_version == MIUI_V8) {
                //权限管理页
                Intent localIntent = new Intent("miui.intent.action.APP_PERM_EDITOR");
                // Version 8 targets PermissionsEditorActivity instead of the
                // AppPermissionsEditorActivity used for versions 6 and 7.
                localIntent.setClassName("com.miui.securitycenter", "com.miui.permcenter.permissions.PermissionsEditorActivity");
                localIntent.putExtra("extra_pkgname", thiz.getPackageName());
                localIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                if (RomUtils.isIntentAvailable(localIntent, thiz)) {
                    thiz.startActivity(localIntent);
                } else {
                    // fall back to the security center package without an explicit activity
                    localIntent = new Intent("miui.intent.action.APP_PERM_EDITOR");
                    // With only a package and no class, the system may resolve any activity in
                    // that package that handles the action, so this check can pass where the
                    // explicit component did not.
                    localIntent.setPackage("com.miui.securitycenter");
                    localIntent.putExtra("extra_pkgname", thiz.getPackageName());
                    localIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    if (RomUtils.isIntentAvailable(localIntent, thiz)) {
                        thiz.startActivity(localIntent);
                    } else {
                        LogUtils.debug(TAG, "Intent is not available!");
                    }
                }
            } else {
                // Both -1 (missing or unparsable property) and any version outside 5–8 end here
                // without opening a screen.
                LogUtils.debug(TAG, "this is a special MIUI rom version, its version code " + miui_version);
            }
        } else {
            LogUtils.debug("FloatWindowManager", "ROM:miui, user manually refuse OVERLAY_PERMISSION");
        }
    }
}
