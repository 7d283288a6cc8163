/*
 * Decides whether to show a guide dialog before the share panel, then opens the panel and reports
 * WeChat and QQ clicks to two analytics SDKs. showShareDialog reads voiceShareHelpFirst from the
 * AppSettings held by AudioRepositoryImpl. When it is false, it shows ShareTipsDialog, whose
 * dismissal calls SharePopupClickListener, which calls showSharePopup; when it is true, it calls
 * showSharePopup directly. showSharePopup gives the panel a ShareTrackingListener carrying track
 * and the name as extra. Both steps first check that the activity is neither finishing nor
 * destroyed.
 */
package app.share

import android.app.Activity
import android.view.Gravity
import android.view.View
import app.analytics.LogUtils
import app.prefs.settings.AppSettings
import app.repo.AudioRepositoryImpl
import com.tendcloud.tenddata.TCAgent
import com.umeng.analytics.MobclickAgent
import com.almefen.sound.show.App

/**
 * 分享面板助手类，用于展示分享面板和分享提示
 */
class SharePanelHelper() {


    /**
     * 显示分享面板入口
     * 
     * @param view 弹窗锚点视图，分享面板将相对于此视图显示
     */
    @JvmOverloads
    fun showShareDialog(
        activity: Activity,
        view: View,
        name: String = "",
        track: Boolean = true
    ) {
        // 检查用户是否已选择不再提示
        if (!AudioRepositoryImpl.getInstance().get(AppSettings::class.java).voiceShareHelpFirst) {
            // 未选择不再提示，显示使用提示对话框
            // 检查Activity是否仍然有效
            if (!activity.isFinishing && !activity.isDestroyed) {
                // The listener captures all four arguments, so the panel opened after the guide
                // closes gets the same anchor, extra and tracking flag as this call.
                val listener = SharePopupClickListener(this,activity,view,name,track)
                // ShareTipsDialog calls this listener from its dismiss listener, so the panel
                // opens however the guide is closed; ticking its checkbox sets
                // voiceShareHelpFirst, which skips this branch on later calls.
                ShareTipsDialog(activity, listener).show()
            }
        } else {
            // 已选择不再提示，直接显示分享面板
            showSharePopup(activity,view,name,track)
        }
    }

    /**
     * 显示分享面板
     * 
     * @param anchor 弹窗锚点视图，分享面板将相对于此视图显示
     */
    fun showSharePopup(activity: Activity, anchor: View,extra: String,track: Boolean) {
        // 检查Activity是否仍然有效
        if (!activity.isFinishing && !activity.isDestroyed) {
            // 创建自定义分享面板
            val popup = SharePopup(activity, ShareTrackingListener(track, extra))
            // 在底部居中显示分享面板
            popup.showAtLocation(anchor, Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL, 0, 0)
        }
    }

    /**
     * 分享跟踪监听器，用于记录分享事件并进行统计分析
     * 
     */
    private class ShareTrackingListener(private val track: Boolean, private val extra: String) : SharePopup.ShareListener {

        /**
         * QQ分享回调
         * 当用户选择分享到QQ时触发
         */
        override fun onQqShare() {
            // 记录分享点击统计
            if (track) {
                // A non-empty extra (the name passed to showShareDialog, empty by default) selects
                // braromex_share1_click with extra passed along; an empty one sends
                // mine_soundshare_click with no extra.
                if(extra.isNotEmpty()) {
                    LogUtils.verbose("AnalyticsConfig", "eventId=braromex_share1_click,extra=$extra")
                    // The same event id goes to both TCAgent and MobclickAgent, with App.instance
                    // as the context.
                    TCAgent.onEvent(App.instance, "braromex_share1_click", extra)
                    MobclickAgent.onEvent(App.instance, "braromex_share1_click", extra)
                }else {
                    LogUtils.verbose("AnalyticsConfig", "eventId=mine_soundshare_click")
                    TCAgent.onEvent(App.instance, "mine_soundshare_click")
                    MobclickAgent.onEvent(App.instance, "mine_soundshare_click")
                }
            }
        }

        /**
         * 微信分享回调
         * 当用户选择分享到微信时触发
         */
        override fun onWeixinShare() {
            // 记录分享点击统计
            if (track) {
                // This branching matches onQqShare exactly, so these events use the same ids for
                // both platforms and do not record which one was tapped.
                if(extra.isNotEmpty()) {
                    LogUtils.verbose("AnalyticsConfig", "eventId=braromex_share1_click,extra=$extra")
                    TCAgent.onEvent(App.instance, "braromex_share1_click", extra)
                    MobclickAgent.onEvent(App.instance, "braromex_share1_click", extra)
                }else {
                    LogUtils.verbose("AnalyticsConfig", "eventId=mine_soundshare_click")
                    TCAgent.onEvent(App.instance, "mine_soundshare_click")
                    MobclickAgent.onEvent(App.instance, "mine_soundshare_click")
                }
            }
        }
    }

}
