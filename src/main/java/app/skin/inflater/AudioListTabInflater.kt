/*
 * Skin inflater hook that logs each requested tag name. It builds an AudioListTab only when the
 * name matches that class's full name and returns null for every other name.
 */
package app.skin.inflater

import android.content.Context
import android.util.AttributeSet
import android.view.View
import app.analytics.LogUtils
import com.almefen.sound.show.ui.audiolist.view.AudioListTab
import skin.support.app.SkinLayoutInflater

class AudioListTabInflater:SkinLayoutInflater {
    override fun createView(context: Context, name: String?, attrs: AttributeSet): View? {
        // A null name is logged as an empty string.
        val s = name ?: ""
        LogUtils.debug("SwitchSkinLayoutInflater",s)
        return if(name!=null&&name=="com.almefen.sound.show.ui.audiolist.view.AudioListTab"){
            AudioListTab(context,attrs)
        }else{
            null
        }
    }
}
