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
import app.analytics.AudioPlayer;
import app.record.RecordingMonitor;
import app.share.SharePanelHelper;
import app.braromex.CollectPacketCoroutine;
import app.braromex.SharePacketCoroutine;
import app.braromex.BraroMexViewModel;

import java.util.TimerTask;

import m.a.o0;

import o.b.a.p_2;

/**
 * One-argument lambda on a BraroMexBean. Kind 0 handles collect, 1 share and 2 play; owner must
 * be a BraroMexOwner. Each path returns t.l.a.
 */
public final class BraroMexAction extends t.t.c.i implements t.t.b.l {
    // selects which action this lambda runs
    public final int kind;
    public final Object owner;

    public BraroMexAction(int kind, Object owner) {
        super(1);
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (kind) {
            case 0: {
                BraroMexBean braroMexBean = (BraroMexBean) obj;
                if (braroMexBean == null) {
                    t.t.c.h.a("collect");
                    throw null;
                }
                // Branches on the bean's current collect flag. False only shows a toast, while
                // true also logs and sends the favourite event.
                if (!braroMexBean.isCollect()) {
                    Activity activity = ((BraroMexOwner) owner).activity;
                    Toast.makeText(activity, activity.getString(2131820593), 0).show();
                } else {
                    // A null voice-two name stops the click before any event or toast.
                    String extra = BraroMexListActivity.voiceTwoNameOf(((BraroMexOwner) owner).activity);
                    if (extra == null) {
                        t.t.c.h.a("extra");
                        throw null;
                    }
                    // The same extra goes into the log line and both analytics events.
                    LogUtils.verbose("AnalyticsConfig", "eventId=braromex_favorite1_click,extra=" + extra);
                    App context = App.AppHolder.getInstance();
                    if (context == null) {
                        t.t.c.h.a("context");
                        throw null;
                    }
                    TCAgent.onEvent(context, "braromex_favorite1_click", extra);
                    MobclickAgent.onEvent(context, "braromex_favorite1_click", extra);
                    Activity activity2 = ((BraroMexOwner) owner).activity;
                    Toast.makeText(activity2, activity2.getString(2131820594), 0).show();
                }
                BraroMexViewModel viewModel = BraroMexListActivity.viewModelOf(((BraroMexOwner) owner).activity);
                // The collect job and its report run in both branches above.
                if (viewModel == null) {
                    throw null;
                }
                t.q.i.d.a(p_2.a(viewModel), o0.b_3, null, new CollectPacketCoroutine(viewModel, braroMexBean, null), 2, null);
                viewModel.report(braroMexBean, "collect_save_voice");
                return t.l.a;
            }
            case 1: {
                BraroMexBean braroMexBean2 = (BraroMexBean) obj;
                if (braroMexBean2 == null) {
                    t.t.c.h.a("share");
                    throw null;
                }
                BraroMexViewModel viewModelOf = BraroMexListActivity.viewModelOf(((BraroMexOwner) owner).activity);
                if (viewModelOf == null) {
                    throw null;
                }
                t.q.i.d.a(p_2.a(viewModelOf), o0.b_3, null, new SharePacketCoroutine(viewModelOf, braroMexBean2, null), 2, null);
                viewModelOf.report(braroMexBean2, "share_save_voice");
                RecordingMonitor companion = RecordingMonitor.instance;
                // Records the path with shareCancelLogger before the share panel opens.
                RecordingMonitor.shareCancelLogger.log(braroMexBean2.getPath());
                SharePanelHelper sharePanelHelper = new SharePanelHelper();
                BraroMexListActivity braroMexListActivity = ((BraroMexOwner) owner).activity;
                Toolbar toolbar = (Toolbar) braroMexListActivity.findViewCached(R.id.toolbar_voice_packet);
                t.t.c.h.a(toolbar, "toolbar_voice_packet");
                // The voice-two name is passed to the share panel together with the toolbar.
                SharePanelHelper.showShareDialog$default(sharePanelHelper, braroMexListActivity, toolbar, ((BraroMexOwner) owner).activity.getVoiceTwoName(), false, 8);
                return t.l.a;
            }
            case 2: {
                BraroMexBean braroMexBean3 = (BraroMexBean) obj;
                if (braroMexBean3 == null) {
                    t.t.c.h.a("play");
                    throw null;
                }
                BraroMexViewModel viewModel = BraroMexListActivity.viewModelOf(((BraroMexOwner) owner).activity);
                // Cancels any pending timer and resets progress to 0 before stopping playback.
                // This path starts no new playback.
                TimerTask timerTask = viewModel.timerTask;
                if (timerTask != null) {
                    timerTask.cancel();
                }
                viewModel.progress.b(0);
                AudioPlayer.stop();
                viewModel.report(braroMexBean3, "play_save_voice");
                return t.l.a;
            }
        }
        // Any kind outside 0 to 2 throws a NullPointerException.
        throw null;
    }
}
