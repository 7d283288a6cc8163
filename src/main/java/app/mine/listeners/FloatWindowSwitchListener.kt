/*
 * Reacts to the floating-window switch on MineFragment. Turning it on without overlay permission
 * starts a permission request chosen by API level and ROM. Turning it on with permission logs a
 * click and shows the ad dialog; either way the switch is first set back off. The ad callback
 * saves the setting, turns the switch on under the shared switchGuard flag and asks
 * FloatWindowService to open. Turning it off saves false and asks the service to close, with no ad
 * or permission step.
 */
package app.mine.listeners

import android.content.Intent
import android.os.Build
import android.text.TextUtils
import android.widget.CompoundButton
import androidx.appcompat.widget.SwitchCompat
import androidx.core.content.ContextCompat
import app.analytics.LogUtils
import app.floatwindow.countdown.ColorOsOverlayPermission
import app.floatwindow.countdown.HuaweiOverlayPermission
import app.floatwindow.countdown.MeizuOverlayPermission
import app.floatwindow.countdown.MiuiOverlayPermission
import app.floatwindow.countdown.OverlayPermission
import app.floatwindow.countdown.Qihoo360OverlayPermission
import app.floatwindow.countdown.SettingsOverlayPermission
import com.tendcloud.tenddata.TCAgent
import com.umeng.analytics.MobclickAgent
import com.almefen.sound.show.App
import com.almefen.sound.show.R
import com.almefen.sound.show.service.FloatWindowService
import com.almefen.sound.show.ui.main.fragment.mine.MineFragment
import device.util.RomUtils

class FloatWindowSwitchListener(private val fragment : MineFragment) : CompoundButton.OnCheckedChangeListener {

    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {

        // switchGuard is set to 0 just before the ad callback checks the switch in code. When
        // that call fires this listener, this guard swallows the one change event and resets the
        // flag to 1, so the open flow does not run twice.
        if (fragment.switchGuard == 0) {
            fragment.switchGuard = 1
            return
        }

        // The switch is looked up in the bound layout, and every setChecked call below, including
        // the one in the ad callback, acts on this view.
        val switch =
            fragment.binding.itemFloatWindowChangeVoice.findViewById<SwitchCompat>(R.id.switch_switch)

        if (switch.isChecked()) {
            // Without permission the switch is reverted, so the on state is only reached through
            // the ad callback after permission was already granted.
            if (!OverlayPermission.getInstance().checkPermission(fragment.context)) {
                overWindowPermissionRequest();
                switch.setChecked(false)
            } else {
                // Runs inside this listener, so it fires no second change event. The switch stays
                // off unless the ad callback later turns it on.
                switch.setChecked(false);
                LogUtils.verbose(
                    "AnalyticsConfig",
                    "eventId=mine_flowindow_click"
                );
                TCAgent.onEvent(
                    App.instance,
                    "mine_flowindow_click"
                );
                MobclickAgent.onEvent(
                    App.instance, "mine_flowindow_click"
                );
                MineFragment.showAdDialog(fragment,"悬浮窗变声") { isVideo ->
                    if (isVideo) {
                        LogUtils.verbose(
                            "AnalyticsConfig",
                            "eventId=mine_flowindow_click_video"
                        );
                        TCAgent.onEvent(
                            App.instance,
                            "mine_flowindow_click_video"
                        );
                        MobclickAgent.onEvent(
                            App.instance, "mine_flowindow_click_video"
                        );
                    }
                    // The setting is saved and the guard flag armed before setChecked(true),
                    // which fires this listener again only when the callback runs later. Called
                    // inside this listener it does not, so the guard is disarmed after it.
                    fragment.settings.isShowFloatWindow = true
                    fragment.switchGuard = 0
                    switch.setChecked(true);
                    fragment.switchGuard = 1
                    val context = fragment.requireContext()
                    val intent = Intent(context, FloatWindowService::class.java)
                    // The off branch uses the same extra key with float_window_service_close, so
                    // open and close differ only in this value.
                    intent.putExtra("float_window_service_task", "float_window_service_open")
                    // ContextCompat calls startForegroundService on API 26 and up and plain
                    // startService below.
                    ContextCompat.startForegroundService(context, intent)
                }
            }
            // Logged whenever the switch was on at entry, even when permission was missing or the
            // ad flow has not finished.
            LogUtils.warning("SWITCH_FLOAT", "open ");
        } else {
            LogUtils.warning("SWITCH_FLOAT", "close ");
            fragment.settings.isShowFloatWindow = false
            val context = fragment.requireContext()
            val intent = Intent(context, FloatWindowService::class.java)
            intent.putExtra("float_window_service_task", "float_window_service_close")
            ContextCompat.startForegroundService(context, intent)
        }
    }

    /**
     * Below API 23, the helper is chosen by ROM checks in the order MIUI, Meizu, Huawei, 360,
     * Oppo, and no request is made when none match. On 23 and up, Meizu gets its own helper and
     * every other device gets the system-settings helper.
     */
    private fun overWindowPermissionRequest() {

        var currentApi = Build.VERSION.SDK_INT;
        val over = OverlayPermission.getInstance()
        val context = fragment.context

        if (currentApi < Build.VERSION_CODES.M) {
            // MIUI is detected by a non-empty ro.miui.ui.version.name system property.
            if (!TextUtils.isEmpty(RomUtils.getSystemProperty("ro.miui.ui.version.name"))) {
                over.requestPermission(context, MiuiOverlayPermission(over,context));
            } else if (RomUtils.checkIsMeizuRom()) {
                over.requestPermission(context, MeizuOverlayPermission(over,context));
            } else if (Build.MANUFACTURER.contains("HUAWEI")) {
                over.requestPermission(context, HuaweiOverlayPermission(over,context));
            } else if (RomUtils.checkIs360Rom()) {
                over.requestPermission(context, Qihoo360OverlayPermission(over,context));
            } else if (RomUtils.checkIsOppoRom()) {
                over.requestPermission(context, ColorOsOverlayPermission(over,context));
            }
        } else if (RomUtils.checkIsMeizuRom()) {
            over.requestPermission(context, MeizuOverlayPermission(over,context));
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            over.requestPermission(context, SettingsOverlayPermission(over,context));
        }
    }
}
