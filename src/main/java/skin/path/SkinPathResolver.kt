/*
 * A skin loader, identified by type Int.MAX_VALUE, that maps a skin name to the absolute path of
 * the file with the same name in SkinFileUtils' skin directory.
 */
package skin.path

import android.content.Context
import java.io.File
import skin.support.load.SkinSDCardLoader
import skin.support.utils.SkinFileUtils

class SkinPathResolver : SkinSDCardLoader() {

    override fun getType(): Int {
        return Int.MAX_VALUE
    }

    override fun getSkinPath(context: Context, skinName: String): String {
        val skinDir = SkinFileUtils.getSkinDir(context)
        val skinFile = File(skinDir, skinName)
        return skinFile.absolutePath
    }
}
