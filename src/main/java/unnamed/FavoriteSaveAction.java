package unnamed;

import com.almefen.sound.show.R;
import com.almefen.sound.show.repo.db.table.braromex.BraroMexBean;
import com.almefen.sound.show.ui.audiolist.fragment.FavoriteListFragment;

import app.audio.local.viewmodel.AudioPacketViewModel;
import app.audio.local.viewmodel.CollectPacketJob;
import app.audio.local.viewmodel.PlayerCallbackAdapter;
import app.audio.local.viewmodel.SharePacketJob;
import app.analytics.SoundPlayer;
import app.record.RecordingMonitor;
import app.share.SharePanelHelper;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelKt;
import androidx.recyclerview.widget.RecyclerView;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * Two-argument lambda taking a BraroMexBean and its position. Kind 0 collects, 1 plays and 2
 * shares; owner must be a FavoriteOwner. Each path returns Unit.
 */
public final class FavoriteSaveAction extends Lambda<Unit> implements Function2<Object, Object, Unit> {
    // selects which action this lambda runs
    public final int kind;
    public final Object owner;

    public FavoriteSaveAction(int kind, Object owner) {
        super(2);
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final Unit invoke(Object obj, Object obj2) {
        switch (kind) {
            case 0: {
                BraroMexBean braroMexBean = (BraroMexBean) obj;
                // The position is cast before the bean null check, so a non-Number second argument
                // fails first.
                int intValue = ((Number) obj2).intValue();
                if (braroMexBean == null) {
                    Intrinsics.checkNotNullParameter(braroMexBean, "braroMexBean");
                    throw null;
                }
                AudioPacketViewModel viewModelOf = FavoriteListFragment.viewModelOf(((FavoriteOwner) owner).fragment);
                BuildersKt.launch(ViewModelKt.getViewModelScope(viewModelOf), Dispatchers.getIO(), CoroutineStart.DEFAULT, (scope, continuation) -> new CollectPacketJob(viewModelOf, braroMexBean).run(continuation));
                // The report is sent in the same call that launches the collect job.
                viewModelOf.saveVoice(braroMexBean, "collect_save_voice", intValue);
                return Unit.INSTANCE;
            }
            case 1: {
                BraroMexBean braroMexBean2 = (BraroMexBean) obj;
                int intValue2 = ((Number) obj2).intValue();
                if (braroMexBean2 == null) {
                    Intrinsics.checkNotNullParameter(braroMexBean2, "braroMexBean");
                    throw null;
                }
                AudioPacketViewModel viewModelOf2 = FavoriteListFragment.viewModelOf(((FavoriteOwner) owner).fragment);
                // Stop any current playback before starting the new one.
                SoundPlayer.INSTANCE.stop();
                String fileUrl = braroMexBean2.getFileUrl();
                // An empty fileUrl falls back to getUrl(). For example, a bean with an empty
                // fileUrl plays its url.
                if (!(fileUrl.length() > 0)) {
                    fileUrl = null;
                }
                if (fileUrl == null) {
                    fileUrl = braroMexBean2.getUrl();
                }
                SoundPlayer.INSTANCE.play(fileUrl, new PlayerCallbackAdapter(viewModelOf2));
                viewModelOf2.saveVoice(braroMexBean2, "play_save_voice", intValue2);
                return Unit.INSTANCE;
            }
            case 2: {
                BraroMexBean braroMexBean3 = (BraroMexBean) obj;
                int intValue3 = ((Number) obj2).intValue();
                if (braroMexBean3 == null) {
                    Intrinsics.checkNotNullParameter(braroMexBean3, "braroMexBean");
                    throw null;
                }
                AudioPacketViewModel viewModelOf3 = FavoriteListFragment.viewModelOf(((FavoriteOwner) owner).fragment);
                BuildersKt.launch(ViewModelKt.getViewModelScope(viewModelOf3), Dispatchers.getIO(), CoroutineStart.DEFAULT, (scope, continuation) -> new SharePacketJob(viewModelOf3, braroMexBean3).run(continuation));
                viewModelOf3.saveVoice(braroMexBean3, "share_save_voice", intValue3);
                RecordingMonitor companion = RecordingMonitor.instance;
                // Arms the monitor with the path before the share panel opens.
                companion.updateSavePath(braroMexBean3.getFileUrl());
                FragmentActivity activity = ((FavoriteOwner) owner).fragment.getActivity();
                // A detached fragment has no activity and gets no panel, but the share job and
                // report have already been issued.
                if (activity != null) {
                    SharePanelHelper sharePanelHelper = new SharePanelHelper();
                    Intrinsics.checkNotNullExpressionValue(activity, "it");
                    RecyclerView recyclerView = (RecyclerView) ((FavoriteOwner) owner).fragment.findViewCached(R.id.recycler_favorite);
                    Intrinsics.checkNotNullExpressionValue(recyclerView, "recycler_favorite");
                    sharePanelHelper.showShareDialog(activity, recyclerView);
                }
                return Unit.INSTANCE;
            }
        }
        // Any kind outside 0 to 2 throws a NullPointerException.
        throw null;
    }
}
