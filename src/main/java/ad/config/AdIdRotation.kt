/*
 * Keeps the current ad ID and a map that links each ID to the next, forming a cycle.
 */
package ad.config

import android.os.Handler
import android.text.TextUtils
import java.util.HashMap

object AdIdRotation {
    val idChain = HashMap<String, String>()
    var currentId = ""//当前使用的广告ID
    private val splashHandler = Handler()

    /**
     * 当前使用的广告ID为空时，初始化当前使用的广告ID，以及由所有广告ID组成的循环链表。
     */
    fun rotate() {
        // This runs only while no ID is set, so an ID and chain that are already chosen stay as
        // they are.
        if (TextUtils.isEmpty(currentId)) {
            currentId = "340001"

            if (idChain.size == 0) {
                idChain["340001"] = "340002"
                idChain["340002"] = "340003"
                idChain["340003"] = "340004"
                idChain["340004"] = "340005"
                idChain["340005"] = "340001"
            }
        }
    }

}
