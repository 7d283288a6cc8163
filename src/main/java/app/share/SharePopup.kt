/*
 * Builds a full-width, content-height focusable popup from share_dialog_layout and maps its three
 * buttons to fixed indexes that one click listener class switches on. Indexes 0 and 1 run a
 * package check for the matching app, notify the ShareListener (WeChat or QQ) and dismiss. Index 2
 * clears RecordingMonitor's save path and dismisses. The listener is a mutable nullable property
 * read at click time, so it can be replaced after construction, and a null listener simply skips
 * the callback. Showing the popup is left to the caller, which in SharePanelHelper anchors it at
 * the bottom centre.
 */
package app.share

import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.PopupWindow
import android.widget.TextView
import app.record.RecordingMonitor
import app.util.AppUtils
import com.almefen.sound.show.R

/**
 * 分享弹窗管理类
 * 负责显示和管理分享面板，处理微信和QQ分享操作
 */
class SharePopup(private val activity: Activity, var listener: ShareListener?) : PopupWindow(activity) {

    /**
     * 构造函数，创建分享弹窗实例
     * 
     * @param activity 调用分享功能的Activity
     * @param listener 分享操作监听器，用于处理分享相关事件
     */
    init {
        // 加载分享面板布局
        val parent = LayoutInflater.from(activity).inflate(R.layout.share_dialog_layout, null)

        // 设置弹窗的宽度为全屏
        width = WindowManager.LayoutParams.MATCH_PARENT
        // 设置弹窗的高度为包裹内容
        height = WindowManager.LayoutParams.WRAP_CONTENT
        // 设置弹窗的内容视图
        contentView = parent
        // 设置弹窗可获焦
        isFocusable = true
        // 设置弹窗动画
        animationStyle = R.style.share_dialog_animation
        // 设置弹窗背景
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        // 微信分享按钮点击监听器
        parent.findViewById<TextView>(R.id.tv_voice_share_weixin).setOnClickListener(ShareOptionClickListener(0, this))
        // QQ分享按钮点击监听器
        parent.findViewById<TextView>(R.id.tv_voice_share_qq).setOnClickListener(ShareOptionClickListener(1, this))
        // 取消按钮点击监听器
        parent.findViewById<TextView>(R.id.tv_voice_share_cancel).setOnClickListener(ShareOptionClickListener(2, this))
    }

    /**
     * 分享选项点击监听器内部类
     * 处理不同分享选项的点击事件
     * 
     * @property index 选项索引，0为微信，1为QQ，2为取消
     * @property popup 分享弹窗实例
     */
    private class ShareOptionClickListener(private val index: Int, private val popup: SharePopup) : View.OnClickListener {
        /**
         * popup.listener is read at click time, not at construction, so the listener that is
         * current at the click is the one notified.
         */
        override fun onClick(view: View) {
            when (index) {
                0 -> {
                    // 微信分享
                    try {
                        // Any exception from the check is only printed, so the callback and the
                        // dismiss below still run.
                        AppUtils.checkPackage("com.tencent.mm")
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    // The safe call means a null listener gives no callback, but the popup still
                    // closes.
                    popup.listener?.onWeixinShare()
                    popup.dismiss()
                }
                1 -> {
                    // QQ分享
                    try {
                        AppUtils.checkPackage("com.tencent.mobileqq")
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    popup.listener?.onQqShare()
                    popup.dismiss()
                }
                // Cancel notifies no listener; it only disarms RecordingMonitor and closes.
                2 -> {
                    // 取消分享
                    RecordingMonitor.instance.updateSavePath("")
                    popup.dismiss()
                }
            }
        }
    }

    /**
     * 分享操作监听器接口
     * 定义分享相关事件的回调方法
     */
    interface ShareListener {
        /**
         * QQ分享点击事件回调
         */
        fun onQqShare()

        /**
         * 微信分享点击事件回调
         */
        fun onWeixinShare()
    }
}
