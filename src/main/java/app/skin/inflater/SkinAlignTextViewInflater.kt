/*
 * Skin inflater hook that builds a SkinAlignTextView only for that class's full name. It returns
 * null for every other name, including null.
 */
package app.skin.inflater

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.almefen.sound.show.ui.main.view.SkinAlignTextView
import skin.support.app.SkinLayoutInflater

class SkinAlignTextViewInflater:SkinLayoutInflater {
    override fun createView(context: Context, name: String?, attrs: AttributeSet): View? {
        return if(name!=null&&name=="com.almefen.sound.show.ui.main.view.SkinAlignTextView"){
            SkinAlignTextView(context,attrs)
        }else{
            null
        }
    }
}
