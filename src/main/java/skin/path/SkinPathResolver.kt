package skin.path

import android.content.Context
import java.io.File
import t.q.i.d
import x.a.g.e

class SkinPathResolver : e() {

    override fun a(): Int {
        return Int.MAX_VALUE
    }

    override fun b(context: Context, skinName: String): String {
        val skinDir = d.a(context)
        // Only builds the path; whether the skin file exists is not checked.
        val skinFile = File(skinDir, skinName)
        return skinFile.absolutePath
    }
}
