/*
 * Handles the pick in the import choice dialog. Index 0 opens the in-app scan screen. Any other
 * index opens the system picker for an openable audio file. Each result returns to the fragment's
 * onActivityResult under its own request code.
 */
package app.audio.local.dialog

import android.content.DialogInterface
import android.content.Intent
import com.almefen.sound.show.ui.audiolist.fragment.LocalListFragment
import com.almefen.sound.show.ui.scanaudio.ScanLocalAudioActivity

class ImportChoiceListener(private val fragment: LocalListFragment) :
    DialogInterface.OnClickListener {

    override fun onClick(dialogInterface: DialogInterface, index: Int) {
        if (index == 0) {
            fragment.startActivityForResult(
                Intent(fragment.requireContext(), ScanLocalAudioActivity::class.java),
                10213
            )
        } else {
            val getAudioIntent = Intent(Intent.ACTION_GET_CONTENT)
            getAudioIntent.type = "audio/*" //选择音频
            getAudioIntent.addCategory(Intent.CATEGORY_OPENABLE)
            fragment.startActivityForResult(getAudioIntent, fragment.pickAudioRequestCode)
        }
        // The dialog closes after either launch.
        dialogInterface.dismiss()
    }
}
