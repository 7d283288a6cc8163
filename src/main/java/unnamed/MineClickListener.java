/*
 * Handles five taps on MineFragment. Kind 0 only checks that requireActivity succeeds, and kind 1
 * opens PrivacyActivity with argument 2. Kinds 2 to 4 each log an analytics event and then open
 * the audio list, the advanced-setting dialog or the skin screen. For these three, a verbose log
 * line comes first. The same event id then goes to both TCAgent and MobclickAgent through the App
 * instance, which throws if null, before any navigation.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.FragmentManager;

import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;
import com.almefen.sound.show.App;
import com.almefen.sound.show.ui.audiolist.AudioListActivity;
import com.almefen.sound.show.ui.main.activity.skin.SkinActivity;
import com.almefen.sound.show.ui.main.fragment.mine.AdvanceSettingDialog;
import com.almefen.sound.show.ui.main.fragment.mine.MineFragment;
import com.almefen.sound.show.ui.privacy.PrivacyActivity;

import app.analytics.LogUtils;
import app.analytics.config.AppConfig;
import kotlin.jvm.internal.Intrinsics;

public final class MineClickListener implements View.OnClickListener {
    // selects which click action onClick runs
    public final int kind;
    /**
     * Must be a MineFragment; each case casts it without checking.
     */
    public final Object host;

    public MineClickListener(int kind, Object host) {
        this.kind = kind;
        this.host = host;
    }

    @Override
    public final void onClick(View v) {
        // Unknown kinds fall through to the throw after the switch.
        switch (kind) {
            case 0: {
                AppConfig appConfig = AppConfig.INSTANCE;
                // requireActivity throws IllegalStateException when the fragment is not attached,
                // and that is the only effect of this kind.
                Intrinsics.checkExpressionValueIsNotNull(((MineFragment) host).requireActivity(), "requireActivity()");
                return;
            }
            case 1: {
                // requireContext throws when the fragment is detached, so PrivacyActivity.start is
                // reached only with a context.
                Context requireContext = ((MineFragment) host).requireContext();
                Intrinsics.checkExpressionValueIsNotNull(requireContext, "requireContext()");
                PrivacyActivity.start(requireContext, 2);
                return;
            }
            case 2: {
                LogUtils.verbose("AnalyticsConfig", "eventId=mine_myvoice_click");
                App context = App.getInstance();
                // A missing App instance throws before either event is sent or the screen opens.
                if (context == null) {
                    throw null;
                }
                // Both agents get the same event id, and AudioListActivity starts only after both
                // calls return.
                TCAgent.onEvent(context, "mine_myvoice_click");
                MobclickAgent.onEvent(context, "mine_myvoice_click");
                ((MineFragment) host).startActivity(new Intent(((MineFragment) host).requireContext(), AudioListActivity.class));
                return;
            }
            case 3: {
                LogUtils.verbose("AnalyticsConfig", "eventId=mine_adconfig_click");
                App context = App.getInstance();
                if (context == null) {
                    throw null;
                }
                TCAgent.onEvent(context, "mine_adconfig_click");
                MobclickAgent.onEvent(context, "mine_adconfig_click");
                // The dialog is shown through the child fragment manager under the tag "advance",
                // which ties it to this fragment.
                FragmentManager childFragmentManager = ((MineFragment) host).getChildFragmentManager();
                Intrinsics.checkExpressionValueIsNotNull(childFragmentManager, "childFragmentManager");
                new AdvanceSettingDialog().show(childFragmentManager, "advance");
                return;
            }
            case 4: {
                LogUtils.verbose("AnalyticsConfig", "eventId=mine_skin_click");
                App context = App.getInstance();
                if (context == null) {
                    throw null;
                }
                TCAgent.onEvent(context, "mine_skin_click");
                MobclickAgent.onEvent(context, "mine_skin_click");
                // Unlike kind 2, this intent uses getContext rather than requireContext.
                Intent intent = new Intent(((MineFragment) host).getContext(), SkinActivity.class);
                ((MineFragment) host).startActivity(intent);
                return;
            }
        }
        // Reached only for an unknown kind.
        throw null;
    }
}
