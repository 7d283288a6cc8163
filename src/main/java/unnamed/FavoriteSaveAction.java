package unnamed;

import com.almefen.sound.show.R;
import com.almefen.sound.show.repo.db.table.braromex.BraroMexBean;
import com.almefen.sound.show.ui.audiolist.fragment.FavoriteListFragment;

import app.audio.local.viewmodel.AudioPacketViewModel;
import app.audio.local.viewmodel.CollectPacketJob;
import app.audio.local.viewmodel.PlayerCallbackAdapter;
import app.audio.local.viewmodel.SharePacketJob;
import app.analytics.AudioPlayer;
import app.record.RecordingMonitor;
import app.share.SharePanelHelper;
import androidx.recyclerview.widget.RecyclerView;

import m.a.o0;

import o.k.a.c;

import t.t.b.p_2;

/**
 * Two-argument lambda taking a BraroMexBean and its position. Kind 0 collects, 1 plays and 2
 * shares; owner must be a FavoriteOwner. Each path returns t.l.a.
 */
public final class FavoriteSaveAction extends t.t.c.i implements p_2 {
    // selects which action this lambda runs
    public final int kind;
    public final Object owner;

    public FavoriteSaveAction(int kind, Object owner) {
        super(2);
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final Object a(Object obj, Object obj2) {
        switch (kind) {
            case 0: {
                BraroMexBean braroMexBean = (BraroMexBean) obj;
                // The position is cast before the bean null check, so a non-Number second argument
                // fails first.
                int intValue = ((Number) obj2).intValue();
                if (braroMexBean == null) {
                    t.t.c.h.a("braroMexBean");
                    throw null;
                }
                AudioPacketViewModel viewModelOf = FavoriteListFragment.viewModelOf(((FavoriteOwner) owner).fragment);
                t.q.i.d.a(o.b.a.p_2.a(viewModelOf), o0.b_3, null, new CollectPacketJob(viewModelOf, braroMexBean, null), 2, null);
                // The report is sent in the same call that launches the collect job.
                viewModelOf.report(braroMexBean, "collect_save_voice", intValue);
                return t.l.a;
            }
            case 1: {
                BraroMexBean braroMexBean2 = (BraroMexBean) obj;
                int intValue2 = ((Number) obj2).intValue();
                if (braroMexBean2 == null) {
                    t.t.c.h.a("braroMexBean");
                    throw null;
                }
                AudioPacketViewModel viewModelOf2 = FavoriteListFragment.viewModelOf(((FavoriteOwner) owner).fragment);
                // Stop any current playback before starting the new one.
                AudioPlayer.stop();
                String fileUrl = braroMexBean2.getFileUrl();
                // An empty fileUrl falls back to getUrl(). For example, a bean with an empty
                // fileUrl plays its url.
                if (!(fileUrl.length() > 0)) {
                    fileUrl = null;
                }
                if (fileUrl == null) {
                    fileUrl = braroMexBean2.getUrl();
                }
                AudioPlayer.play(fileUrl, new PlayerCallbackAdapter(viewModelOf2));
                viewModelOf2.report(braroMexBean2, "play_save_voice", intValue2);
                return t.l.a;
            }
            case 2: {
                BraroMexBean braroMexBean3 = (BraroMexBean) obj;
                int intValue3 = ((Number) obj2).intValue();
                if (braroMexBean3 == null) {
                    t.t.c.h.a("braroMexBean");
                    throw null;
                }
                AudioPacketViewModel viewModelOf3 = FavoriteListFragment.viewModelOf(((FavoriteOwner) owner).fragment);
                t.q.i.d.a(o.b.a.p_2.a(viewModelOf3), o0.b_3, null, new SharePacketJob(viewModelOf3, braroMexBean3, null), 2, null);
                viewModelOf3.report(braroMexBean3, "share_save_voice", intValue3);
                RecordingMonitor companion = RecordingMonitor.instance;
                // Records the path with shareCancelLogger before the share panel opens.
                RecordingMonitor.shareCancelLogger.log(braroMexBean3.getPath());
                c activity = ((FavoriteOwner) owner).fragment.getActivity();
                // A detached fragment has no activity and gets no panel, but the share job and
                // report have already been issued.
                if (activity != null) {
                    SharePanelHelper sharePanelHelper = new SharePanelHelper();
                    t.t.c.h.a(activity, "it");
                    RecyclerView recyclerView = (RecyclerView) ((FavoriteOwner) owner).fragment.findViewCached(R.id.recycler_favorite);
                    t.t.c.h.a(recyclerView, "recycler_favorite");
                    SharePanelHelper.showShareDialog$default(sharePanelHelper, activity, recyclerView, null, false, 12);
                }
                return t.l.a;
            }
        }
        // Any kind outside 0 to 2 throws a NullPointerException.
        throw null;
    }
}
