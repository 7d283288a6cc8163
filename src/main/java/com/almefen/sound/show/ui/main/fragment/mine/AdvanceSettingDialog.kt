/*
 * Shows a small dialog with two actions. The first opens HelpDetailActivity with item type 8 and a
 * title. The second opens the system app-details settings page for this package. Both actions
 * dismiss the dialog once they have run. The show override removes any earlier instance of the
 * dialog before adding it again. The click handling sits in a nested listener class that reaches
 * back into the dialog through its host reference.
 */
package com.almefen.sound.show.ui.main.fragment.mine

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import app.analytics.LogUtils
import com.almefen.sound.show.databinding.LayoutAdvanceDialogBinding
import com.almefen.sound.show.ui.main.activity.HelpDetailActivity

class AdvanceSettingDialog : DialogFragment() {

    private lateinit var binding: LayoutAdvanceDialogBinding

    /**
     * Removes this fragment before showing it, so a dialog that is already added can be shown
     * again. commitAllowingStateLoss lets this run even after state has been saved. Any exception
     * is printed and swallowed, and the dialog then does not appear.
     */
    override fun show(manager: FragmentManager, tag: String?) {
        try {
            manager.beginTransaction().apply {
                remove(this@AdvanceSettingDialog)
                commitAllowingStateLoss()
            }
            super.show(manager, tag)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = LayoutAdvanceDialogBinding.inflate(inflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.apply {
            needForHelp.setOnClickListener(AdvanceSettingClickListener(0, this@AdvanceSettingDialog))
            open.setOnClickListener(AdvanceSettingClickListener(1, this@AdvanceSettingDialog))
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * kind selects the action: 0 opens help and 1 opens app settings. host is cast to
     * AdvanceSettingDialog on every use, so a host of another type fails at the cast.
     */
    class AdvanceSettingClickListener(
        private val kind: Int,
        private val host: Any
    ) : View.OnClickListener {
        override fun onClick(v: View?) {
            when (kind) {
                0 -> {
                    Intent(
                        (host as AdvanceSettingDialog).context,
                        HelpDetailActivity::class.java
                    ).apply {
                        // HelpDetailActivity reads these extras to pick which help page and title
                        // to show.
                        putExtra("item_type", 8)
                        putExtra("item_title", "高级设置")
                        (host as AdvanceSettingDialog).context?.startActivity(this)
                    }
                    (host as AdvanceSettingDialog).dismiss()
                }
                1 -> {
                    try {
                        // The "package:" scheme plus the application id is the data form that
                        // ACTION_APPLICATION_DETAILS_SETTINGS uses to pick the app.
                        val uri = Uri.parse("package:com.almefen.sound.show")
                        val intent = Intent(
                            Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                            uri
                        )
                        // A failed launch is only logged under the tag "MineFragment". The dialog
                        // is still dismissed afterwards.
                        try {
                            (host as AdvanceSettingDialog).context?.startActivity(intent)
                        } catch (e: Exception) {
                            val error = Log.getStackTraceString(e)
                            LogUtils.debug("MineFragment", error)
                        }
                    } catch (e: Exception) {
                        val error = Log.getStackTraceString(e)
                        LogUtils.debug("MineFragment", error)
                    }
                    (host as AdvanceSettingDialog).dismiss()
                }
                else -> {
                    // Any kind other than 0 or 1 ends the click with an exception.
                    throw NullPointerException()
                }
            }
        }

    }
}
