/*
 * Shows a guide dialog with either a local demo video or a fallback image, and a checkbox that
 * turns the guide off for later shares. onCreate inflates the binding into bind, which show and
 * dismiss read later, so both depend on onCreate having run. Dialog.show runs onCreate on first
 * show, before this class resizes the window. Each dismissal stops the video and, through the
 * dismiss listener, calls the clickListener given at construction with the root view.
 */
package app.share

import android.app.Dialog
import android.content.Context
import android.content.res.Resources
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.CompoundButton
import com.almefen.sound.show.databinding.LayoutShareTipsDialogBinding
import app.prefs.settings.AppSettings
import app.repo.AudioRepositoryImpl

/**
 * 分享提示对话框类
 * 显示分享的引导提示，包含视频示例和操作按钮
 * 
 * @property clickListener 点击监听器，用于处理对话框的点击事件
 */
class ShareTipsDialog(context: Context, private val clickListener: View.OnClickListener) : Dialog(context) {

    /**
     * 分享提示对话框的视图绑定
     * 提供对布局元素的类型安全访问
     */
    private lateinit var bind: LayoutShareTipsDialogBinding

    /**
     * 对话框消失时的回调
     * 停止播放可能正在播放的本地视频
     */
    override fun dismiss() {
        // The dismiss listener set in onCreate fires from this call, and that is what hands
        // control to clickListener.
        super.dismiss()
        if (bind.videoShareTips.hasLocalVideo()) {
            bind.videoShareTips.videoView.stopPlayback()
        }
    }

    /**
     * 对话框创建时的回调
     * 初始化对话框布局、设置监听器和初始状态
     * 
     * @param savedInstanceState 保存的实例状态
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A transparent window background means only the inflated layout is drawn, not the default
        // dialog frame.
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        // 使用ViewBinding加载布局
        val binding = LayoutShareTipsDialogBinding.inflate(LayoutInflater.from(context), null, false)
        // Kept in a field because dismiss and show run outside onCreate and reach the video view
        // through it.
        this.bind = binding
        setContentView(binding.root)

        // 设置对话框消失监听器，消失后触发外部监听器
        setOnDismissListener { clickListener.onClick(binding.root) }

        // 设置操作按钮点击事件，关闭对话框
        binding.textAction.setOnClickListener { dismiss() }

        // 根据是否有本地视频，显示或隐藏相应的视图
        if (binding.videoShareTips.hasLocalVideo()) {
            // Only one of the two stays visible: with a local video the image block is hidden,
            // otherwise the video view is hidden.
            binding.llTipsImage.visibility = View.GONE
        } else {
            binding.videoShareTips.visibility = View.GONE
        };

        // 初始化不再提示复选框状态为未选中
        binding.checkNotShow.isChecked = false

        // 设置不再提示复选框的状态变化监听器
        binding.checkNotShow.setOnCheckedChangeListener(NotShowCheckedListener)
    }

    /**
     * 不再提示复选框的状态变化监听器
     * 当用户选择不再提示时，更新相关设置
     */
    private object NotShowCheckedListener : CompoundButton.OnCheckedChangeListener {
        /**
         * 复选框状态变化回调
         * 当用户选择不再提示时，更新AppSettings中的voiceShareHelpFirst设置
         * 
         * @param buttonView 发生状态变化的复选框
         * @param isChecked 复选框的新选中状态
         */
        override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
            // Only a tick writes the setting, so unticking afterwards leaves voiceShareHelpFirst
            // true and the guide stays off.
            if (isChecked) {
                AudioRepositoryImpl.getInstance().get(AppSettings::class.java).voiceShareHelpFirst = true
            }
        }
    }

    /**
     * 显示对话框
     * 设置对话框宽度为屏幕宽度的90%，并播放本地视频（如果有）
     */
    override fun show() {
        // super.show creates the window and, on first show, runs onCreate, so bind is set before
        // the code below reads it.
        super.show()
        // The width is 90% of the full display width from system resources; for example, a 1080 px
        // screen gives 972 px. The height keeps its existing value.
        window?.apply {
            // 获取并设置对话框宽度，为屏幕宽度的90%
            val width = Resources.getSystem().displayMetrics.widthPixels * 0.9f

            // 获取窗口布局参数
            val attributes = this.attributes
            // 设置窗口宽度
            attributes.width = width.toInt()
            // 应用窗口布局参数
            this.attributes = attributes
            // 如果有本地视频，开始播放
            if (bind.videoShareTips.hasLocalVideo()) {
                // Playback starts only after the window is shown and sized, and dismiss stops it
                // again.
                bind.videoShareTips.playLocalVideo()
            }
        }
    }
}
