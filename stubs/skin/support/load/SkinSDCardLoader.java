// Stand-in for skin-support's SkinSDCardLoader (not served): a skin is a file the subclass names; it loads when the
// file exists. Its resources are not read (the app's own stay in use).
package skin.support.load;

import android.content.Context;

import java.io.File;

import skin.support.SkinCompatManager;

public abstract class SkinSDCardLoader implements SkinCompatManager.SkinLoaderStrategy {
    @Override
    public String loadSkinInBackground(Context context, String skinName) {
        String skinPkgPath = getSkinPath(context, skinName);
        return new File(skinPkgPath).isFile() ? skinPkgPath : null;
    }

    protected abstract String getSkinPath(Context context, String skinName);
}
