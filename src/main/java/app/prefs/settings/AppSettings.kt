/*
 * Exposes app settings as properties stored in SharedPreferences, each bound through
 * PreferenceDelegate to a preference file and key. Properties are grouped by file name: model
 * versions and ad state, float window, voice, task counters and targets, and splash. Every read
 * asks SharedPreferences for the current value and falls back to the given default, and every
 * assignment is written with apply, so the class keeps no copies of its own. The default literal
 * fixes each property's type and so decides which typed getter and putter the delegate uses.
 */
package app.prefs.settings

import android.content.Context
import app.prefs.config.ConfigInitializer

/**
 * The literal suffix matters: 0L makes a Long property read with getLong, while 0 makes an Int
 * property read with getInt. SharedPreferences throws ClassCastException if a key was earlier
 * stored under the other type, so the type of an existing key's default must stay the same. Each
 * delegate opens its own handle, but getSharedPreferences returns the same instance for a given
 * file name within a process.
 */
class AppSettings(context: Context) : ConfigInitializer {
    // main_voice配置表版本信息
    private val voiceVersion by PreferenceDelegate(context, "app_model_version", "version_main_voice", 0L)

    // main_ad_config配置表版本信息
    var adConfigVersion by PreferenceDelegate(context, "app_model_version", "version_ad_config", 0L)

    // 广告开屏状态
    var adConfigOpen by PreferenceDelegate(context, "app_model_version", "ad_config_open", 1L)

    // 浮窗状态
    var isShowFloatWindow by PreferenceDelegate(context, "float_window", "is_show_float_window", false)

    // 浮窗位置
    var floatWindowPosition by PreferenceDelegate(context, "float_window", "float_window_position", "100_100")

    // 语音分享帮助界面是否显示过
    var voiceShareHelpFirst by PreferenceDelegate(context, "voice", "voice_share_help_first", false)

    // 音量
    var volume by PreferenceDelegate(context, "voice", "volume", 0)

    //音频降噪
    var noiseReduction by PreferenceDelegate(context, "voice", "noise_reduction", 0)

    //耳返延迟时间
    var delayTimeInSecond by PreferenceDelegate(context, "voice", "delay_time_in_second", 3)

    // 浮窗透明度
    var floatWindowTransparent by PreferenceDelegate(context, "float_window", "float_window_transparent", 1.0f)

    // 浮窗icon大小
    var floatWindowIconSize by PreferenceDelegate(context, "float_window", "float_window_icon_size", 1)

    // 打开浮窗标签
    private val openFloatWindowTag by PreferenceDelegate(context, "tiny_task_pre", "open_float_window_count", 0)

    // 首次登陆标签统计
    private val firstLoginTag by PreferenceDelegate(context, "tiny_task_pre", "first_login_tag_count", 0)

    // 浏览帮助界面
    private val browseHelpCount by PreferenceDelegate(context, "tiny_task_pre", "browse_help_count", 0)

    // 更换皮肤
    private val changeSkinCount by PreferenceDelegate(context, "tiny_task_pre", "change_skin_count", 0)

    // 每日任务（收藏）
    private val favoriteVoiceDaily by PreferenceDelegate(context, "tiny_task_pre", "favorite_voice_daily", 0L)
    // 每日任务（分享）
    private val shareVoiceDaily by PreferenceDelegate(context, "tiny_task_pre", "share_voice_daily", 0L)
    // 每日任务（使用过变声器）
    private val useVoiceChangeDaily by PreferenceDelegate(context, "tiny_task_pre", "use_voice_change_daily", 0L)
    // 每日任务（10句语音）
    private val recordAudioTenDaily by PreferenceDelegate(context, "tiny_task_pre", "record_audio_ten_daily", 0L)
    // 每日任务（20句语音）
    private val recordAudioTwentyDaily by PreferenceDelegate(context, "tiny_task_pre", "record_audio_twenty_daily", 0L)
    // 每日任务（使用浮窗）
    private val useFloatWindowDaily by PreferenceDelegate(context, "tiny_task_pre", "use_float_window_daily", 0L)
    // 每日任务（解锁一个人声语音包）
    private val unlockHumanDaily by PreferenceDelegate(context, "tiny_task_pre", "unlock_human_voice_daily", 0L)
    // 每日任务（解锁一个背景语音）
    private val unlockBackgroundVoiceDaily by PreferenceDelegate(context, "tiny_task_pre", "unlock_background_voice_daily", 0L)
    // 每日任务（解锁一个语音包）
    private val unlockBraroMexDaily by PreferenceDelegate(context, "tiny_task_pre", "unlock_voice_packet_daily", 0L)

    /**
     * These targets are stored as single Strings in "tiny_task_pre", so the delegate reads them
     * with getString and returns the default text as-is when the key is absent; nothing here
     * parses that text.
     */
    private val favoriteBraroMexTarget by PreferenceDelegate(context, "tiny_task_pre", "favorite_voice_packet_target", "0_5~1")

    private val saveChangeVoiceTarget by PreferenceDelegate(context, "tiny_task_pre", "save_change_voice_target", "0_5~1")

    private val shareChangeVoiceTarget by PreferenceDelegate(context, "tiny_task_pre", "share_change_voice_target", "0_5~1")

    private val useFloatWindowTarget by PreferenceDelegate(context, "tiny_task_pre", "use_float_window_target", "0_5~1")

    private val unlockHumanVoiceTarget by PreferenceDelegate(context, "tiny_task_pre", "unlock_human_voice_target", "0_1~1")

    private val unlockBackgroundVoiceTarget by PreferenceDelegate(context, "tiny_task_pre", "unlock_background_voice_target", "0_1~1")

    /**
     * Unlike the four targets above, the three unlock targets default to "0_1~1" rather than
     * "0_5~1".
     */
    private val unlockBraroMexTarget by PreferenceDelegate(context, "tiny_task_pre", "unlock_voice_packet_target", "0_1~1")

    // 开屏页已查看条例和协议
    var isSeePrivacy by PreferenceDelegate(context, "splash", "splash_see_privacy", false)

    // 红包页弹出的次数
    private val redDialogShowCount by PreferenceDelegate(context, "splash", "red_dialog_show_count", "")

    override fun init() {

    }
}
