// Stand-in for skin-support's SkinFileUtils (not served): the folder that downloaded skins are kept in.
package skin.support.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class SkinFileUtils {
    public static String getSkinDir(Context context) {
        File cacheDir = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                && context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir();
        File skinDir = new File(cacheDir, "skins");
        if (!skinDir.exists()) {
            skinDir.mkdirs();
        }
        return skinDir.getAbsolutePath();
    }
}
