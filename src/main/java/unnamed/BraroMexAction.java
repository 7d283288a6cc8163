/*
 * Runs the collect, share or play response for a tapped voice packet bean, reaching into the
 * owning list activity for its view model, its voiceTwoNameOf value and its toolbar. Collect and
 * share each start a coroutine on the IO dispatcher in the view model's scope and then call
 * downloadVoice with a tag naming the action. Play instead cancels the timer and stops the current
 * sound before its download. The collect path shows a toast matching the bean's collect flag and
 * sends analytics only when the flag is set. The share path arms RecordingMonitor and opens the
 * share panel.
 */
package unnamed;

import android.app.Activity;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;
import com.almefen.sound.show.App;
import com.almefen.sound.show.R;
import com.almefen.sound.show.repo.db.table.braromex.BraroMexBean;
import com.almefen.sound.show.ui.voicepacketlist.BraroMexListActivity;

import app.analytics.LogUtils;
import app.analytics.SoundPlayer;
import app.record.RecordingMonitor;
import app.share.SharePanelHelper;
import app.braromex.CollectPacketCoroutineKt;
import app.braromex.SharePacketCoroutineKt;
import app.braromex.BraroMexViewModel;

import java.util.TimerTask;

import androidx.lifecycle.ViewModelKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

/**
 * One-argument lambda on a BraroMexBean. Kind 0 handles collect, 1 share and 2 play; owner must
 * be the BraroMexListActivity. Each path returns Unit.
 */
public final class BraroMexAction extends Lambda<Unit> implements Function1<BraroMexBean, Unit> {
    // selects which action this lambda runs
    public final int kind;
    /**
     * Every branch casts this without a check, so any other type fails with ClassCastException on
     * invoke.
     */
    public final Object owner;

    public BraroMexAction(int kind, Object owner) {
        // Arity 1 tells the Kotlin Lambda base class that this function takes one argument.
        super(1);
        this.kind = kind;
        this.owner = owner;
    }

    /**
     * A kind other than 0, 1 or 2 falls through the switch to the throw at its end.
     */
    @Override
    public final Unit invoke(BraroMexBean braroMexBean) {
        switch (kind) {
            case 0: {
                // A null bean always ends in an exception here, so nothing below runs.
                if (braroMexBean == null) {
                    Intrinsics.checkNotNullParameter(braroMexBean, "collect");
                    throw null;
                }
                // Reads the flag as it stands on entry: false shows the cancel toast with no
                // analytics, and true logs the favorite event and then shows the success toast.
                if (!braroMexBean.isCollect()) {
                    Activity activity = (BraroMexListActivity) owner;
                    Toast.makeText(activity, activity.getString(R.string.collect_cancel_tips), Toast.LENGTH_SHORT).show();
                } else {
                    // The analytics extra comes from the activity, and a null value aborts with an
                    // exception before any event or toast.
                    String extra = BraroMexListActivity.voiceTwoNameOf((BraroMexListActivity) owner);
                    if (extra == null) {
                        Intrinsics.checkNotNullParameter(extra, "extra");
                        throw null;
                    }
                    LogUtils.verbose("AnalyticsConfig", "eventId=braromex_favorite1_click,extra=" + extra);
                    App context = App.getInstance();
                    if (context == null) {
                        Intrinsics.checkNotNullParameter(context, "context");
                        throw null;
                    }
                    // The same event id and extra go to both analytics agents, after the verbose
                    // log line.
                    TCAgent.onEvent(context, "braromex_favorite1_click", extra);
                    MobclickAgent.onEvent(context, "braromex_favorite1_click", extra);
                    Activity activity = (BraroMexListActivity) owner;
                    Toast.makeText(activity, activity.getString(R.string.collect_success_tips), Toast.LENGTH_SHORT).show();
                }
                // A null view model throws after the toast has already shown, so neither the
                // coroutine nor the download starts.
                final BraroMexViewModel viewModel = BraroMexListActivity.viewModelOf((BraroMexListActivity) owner);
                if (viewModel == null) {
                    throw null;
                }
                // launch returns at once, so downloadVoice below starts without waiting for
                // collectPacket to finish.
                BuildersKt.launch(ViewModelKt.getViewModelScope(viewModel), Dispatchers.getIO(), CoroutineStart.DEFAULT, (scope, continuation) -> CollectPacketCoroutineKt.collectPacket(viewModel, braroMexBean, continuation));
                // The tag string tells this download apart from the share and play downloads.
                viewModel.downloadVoice(braroMexBean, "collect_save_voice");
                return Unit.INSTANCE;
            }
            case 1: {
                if (braroMexBean == null) {
                    Intrinsics.checkNotNullParameter(braroMexBean, "share");
                    throw null;
                }
                final BraroMexViewModel viewModel = BraroMexListActivity.viewModelOf((BraroMexListActivity) owner);
                if (viewModel == null) {
                    throw null;
                }
                // Same pattern as collect: sharePacket runs asynchronously while the download
                // below starts with the share tag.
                BuildersKt.launch(ViewModelKt.getViewModelScope(viewModel), Dispatchers.getIO(), CoroutineStart.DEFAULT, (scope, continuation) -> SharePacketCoroutineKt.sharePacket(viewModel, braroMexBean, continuation));
                viewModel.downloadVoice(braroMexBean, "share_save_voice");
                RecordingMonitor monitor = RecordingMonitor.instance;
                // Arms RecordingMonitor with the downloaded file before the share panel opens.
                monitor.updateSavePath(braroMexBean.getFileUrl());
                SharePanelHelper sharePanelHelper = new SharePanelHelper();
                BraroMexListActivity braroMexListActivity = (BraroMexListActivity) owner;
                // A null toolbar fails the check on the next line, so no share panel opens.
                Toolbar toolbar = (Toolbar) braroMexListActivity.findViewCached(R.id.toolbar_voice_packet);
                Intrinsics.checkNotNullExpressionValue(toolbar, "toolbar_voice_packet");
                // Passes the activity, its toolbar and the voiceTwoNameOf value to the share
                // dialog.
                sharePanelHelper.showShareDialog(braroMexListActivity, toolbar, BraroMexListActivity.voiceTwoNameOf(braroMexListActivity));
                return Unit.INSTANCE;
            }
            case 2: {
                if (braroMexBean == null) {
                    Intrinsics.checkNotNullParameter(braroMexBean, "play");
                    throw null;
                }
                // This view model is not checked for null, so a null value fails at the timerTask
                // read below.
                BraroMexViewModel viewModel = BraroMexListActivity.viewModelOf((BraroMexListActivity) owner);
                // Cancels any pending timer and resets progress to 0 before stopping playback.
                // The new playback starts when downloadVoice posts the file's path to playPathData.
                TimerTask timerTask = viewModel.timerTask;
                if (timerTask != null) {
                    timerTask.cancel();
                }
                viewModel.progress.setValue(0);
                SoundPlayer.INSTANCE.stop();
                viewModel.downloadVoice(braroMexBean, "play_save_voice");
                return Unit.INSTANCE;
            }
        }
        // Reached only for an unknown kind.
        throw null;
    }
}
