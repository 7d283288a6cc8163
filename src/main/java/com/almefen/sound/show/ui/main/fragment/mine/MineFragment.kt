/*
 * Hosts the settings screen. onCreateView inflates the binding, and onViewCreated then obtains
 * MineSoundViewModel and attaches a listener to each item, passing this fragment to most of them.
 * onResume re-syncs the float-window switch with the view model. Listeners reach preferences
 * through settings, which reads the view model, so it must not be used before onViewCreated.
 * showAdDialog keeps at most one confirmation dialog in adDialog and logs a page view to both
 * analytics agents; with ads off it reports false at once.
 */
package com.almefen.sound.show.ui.main.fragment.mine

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.SwitchCompat
import androidx.lifecycle.ViewModelProvider
import com.tendcloud.tenddata.TCAgent
import com.umeng.analytics.MobclickAgent
import com.almefen.sound.show.App
import com.almefen.sound.show.R
import ad.config.AdConfigStore
import com.almefen.sound.show.base.BaseFragment
import com.almefen.sound.show.databinding.FragmentMineBinding
import app.analytics.LogUtils
import app.mine.listeners.DelayClickListener
import app.mine.listeners.FeedbackClickListener
import app.mine.listeners.FloatWindowSwitchListener
import app.mine.listeners.IconSizeClickListener
import app.mine.listeners.MineSoundViewModel
import app.mine.listeners.NoiseClickListener
import app.mine.listeners.TransparencyClickListener
import app.mine.listeners.VolumeClickListener
import app.prefs.settings.AppSettings
import unnamed.MineClickListener
import unnamed.MineDialogClickListener

class MineFragment : BaseFragment() {

    companion object {

        @JvmStatic
        fun showAdDialog(
            fragment: MineFragment,
            tip: String,
            listener: (Boolean) -> Unit
        ) {
            // With ads disabled no dialog is built, and the callback gets false before the method
            // ends.
            if (!AdConfigStore.config.mOpenAd()) {
                return listener(false)
            }
            // The earlier dialog is dismissed before the field is overwritten, so none is left
            // showing untracked.
            fragment.adDialog?.dismiss()
            fragment.adDialog = AlertDialog.Builder(fragment.requireContext())
                .setTitle("温馨提示")
                .setMessage("浏览视频后打开$tip")
                .setPositiveButton(android.R.string.ok, MineDialogClickListener(0, fragment))
                .setNegativeButton(android.R.string.cancel, MineDialogClickListener(1, fragment))
                .create().also {
                    // The page view is counted only after show(), under one event id for the log
                    // and both agents.
                    it.show()
                    LogUtils.verbose("AnalyticsConfig", "eventId=mine_adpop_pv")
                    val application = App.instance
                    TCAgent.onEvent(application, "mine_adpop_pv")
                    MobclickAgent.onEvent(application, "mine_adpop_pv")
                }
        }
    }

    lateinit var binding: FragmentMineBinding
    lateinit var viewModel: MineSoundViewModel
    var switchGuard = -1
    /**
     * This is a plain field with no accessors: showAdDialog replaces it and onViewDestroyed
     * dismisses it.
     */
    @JvmField
    var adDialog: Dialog? = null
    /**
     * It is read from viewModel on every access, so it throws until onViewCreated has assigned
     * viewModel.
     */
    val settings: AppSettings get() = viewModel.repository

    override fun onViewDestroyed() {
        // An ad dialog still showing goes with the view it was opened from
        adDialog?.dismiss()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The binding stays assigned after the view is destroyed and is replaced at the next
        // inflation.
        binding = FragmentMineBinding.inflate(inflater)
        return binding.root;
    }

    override fun onResume() {
        super.onResume()

        // Passing 0 for all four sides strips any compound drawable from the version item's title
        // on each resume.
        binding.itemCheckNewVersion.binding.textTitleItemMine.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)

        // Each resume brings the switch back in line with isFloatWindowOn(); a change here runs the
        // FloatWindowSwitchListener attached in onViewCreated.
        if (binding.itemFloatWindowChangeVoice.findViewById<SwitchCompat>(R.id.switch_switch).isChecked != viewModel.isFloatWindowOn()) {
            binding.itemFloatWindowChangeVoice.findViewById<SwitchCompat>(R.id.switch_switch)
                .isChecked = viewModel.isFloatWindowOn()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The view model is assigned here, which comes before onResume, the first place that reads
        // it.
        viewModel = ViewModelProvider(this).get(MineSoundViewModel::class.java)

        binding.itemCheckNewVersion.setSubTitle("1.0.1.1030")
        // MineClickListener serves several items, told apart by its first argument: 2 here, then
        // 3, 4, 0 and 1 below.
        binding.itemMineVoice.setOnClickListener(MineClickListener(2, this));
        binding.itemFloatWindowChangeVoice.findViewById<SwitchCompat>(R.id.switch_switch)
            .setOnCheckedChangeListener(FloatWindowSwitchListener(this))
        binding.itemAdvanceSetting.setOnClickListener(MineClickListener(3, this))
        binding.itemDelayTime.setOnClickListener(DelayClickListener(this))
        binding.itemSkin.setOnClickListener(MineClickListener(4, this))
        binding.itemNoiseReduction.setOnClickListener(NoiseClickListener(this))
        binding.itemMinFloatWindowSize.setOnClickListener(IconSizeClickListener(this))
        binding.itemMaxFloatWindowTransparent.setOnClickListener(
            TransparencyClickListener(
                this
            )
        )
        binding.itemVolume.setOnClickListener(VolumeClickListener(this))
        // This is passed as an existing instance rather than built per fragment, so it gets no
        // reference to this fragment.
        binding.itemFeedback.setOnClickListener(FeedbackClickListener)
        binding.itemCheckNewVersion.setOnClickListener(MineClickListener(0, this))
        binding.itemPrivacy.setOnClickListener(MineClickListener(1, this))
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
