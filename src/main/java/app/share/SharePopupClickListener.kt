package app.share

import android.app.Activity
import android.view.View

/**
 * 分享面板点击监听器类，在分享提示对话框关闭时被调用
 * 用于显示实际的分享面板
 * 
 * @property helper 分享面板助手实例
 * @property activity 用于创建分享面板的Activity
 * @property anchor 锚点视图，分享面板将相对于此视图显示
 * @property extra 统计事件的附加信息
 * @property track 是否记录统计事件
 */
class SharePopupClickListener(
    private val helper: SharePanelHelper,
    private val activity: Activity, 
    private val anchor: View,
    private val extra: String,
    private val track: Boolean
) : View.OnClickListener {
    /**
     * 点击事件回调
     * 分享提示对话框关闭时，显示实际的分享面板
     * 
     * @param v 被点击的视图
     */
    override fun onClick(v: View) {
        // Runs on every close of the tips dialog, however it closes; v is ignored. showSharePopup
        // still checks that the activity is alive.
        helper.showSharePopup(activity,anchor,extra,track)
    }
}
