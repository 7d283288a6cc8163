/*
 * Detects vendor ROMs from the build's manufacturer and from system properties read by reflection,
 * and tests whether an Intent has an activity to handle it.
 */
package device.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import java.lang.reflect.Method;

/**
 * Vendor ROM checks for the overlay-permission flows: system properties and the build's maker.
 */
public class RomUtils {

    /**
     * Reads a system property through android.os.SystemProperties; null when it is unset or cannot be read.
     */
    public static String getSystemProperty(String propName) {
        try {
            // SystemProperties is hidden from the SDK, so it is reached by reflection; any
            // failure, including a missing class, becomes null.
            Method get = Class.forName("android.os.SystemProperties").getMethod("get", String.class);
            String value = (String) get.invoke(null, propName);
            return TextUtils.isEmpty(value) ? null : value;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * MATCH_DEFAULT_ONLY counts only activities in CATEGORY_DEFAULT, the ones startActivity can
     * resolve to.
     */
    public static boolean isIntentAvailable(Intent intent, Context context) {
        return !context.getPackageManager()
                .queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).isEmpty();
    }

    public static boolean checkIsMeizuRom() {
        String display = getSystemProperty("ro.build.display.id");
        // The manufacturer test is case-sensitive, but the display id is lowercased, so flyme in
        // any case matches. An unset property leaves only the manufacturer test.
        return Build.MANUFACTURER.contains("Meizu") || (display != null && display.toLowerCase().contains("flyme"));
    }

    public static boolean checkIs360Rom() {
        return Build.MANUFACTURER.contains("QiKU") || Build.MANUFACTURER.contains("360");
    }

    public static boolean checkIsOppoRom() {
        // Both spellings are checked because contains is case-sensitive.
        return Build.MANUFACTURER.contains("OPPO") || Build.MANUFACTURER.contains("oppo");
    }
}
