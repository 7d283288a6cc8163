/*
 * Runs collect, play or share for a favorite list item, given the bean and its adapter position as
 * boxed objects. Every kind fetches the AudioPacketViewModel from the owner's fragment. Each then
 * finishes with saveVoice, passing a tag for the action and the position. Collect and share start
 * their packet job as a coroutine on the IO dispatcher in the view model's scope. Play stops the
 * current sound and starts the new one directly. Share also arms RecordingMonitor and opens the
 * share panel when the fragment still has an activity.
 */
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
    /**
     * Must be a FavoriteOwner, whose fragment supplies the view model, the recycler view and the
     * activity; every case casts it unchecked.
     */
    public final Object owner;

    public FavoriteSaveAction(int kind, Object owner) {
        // Arity 2 matches the two arguments that invoke takes.
        super(2);
        this.kind = kind;
        this.owner = owner;
    }

    /**
     * item is cast to BraroMexBean and index to Number; other types throw ClassCastException, and
     * a null index throws even before the bean is checked.
     */
    @Override
    public final Unit invoke(Object item, Object index) {
        switch (kind) {
            case 0: {
                BraroMexBean braroMexBean = (BraroMexBean) item;
                int position = ((Number) index).intValue();
                if (braroMexBean == null) {
                    Intrinsics.checkNotNullParameter(braroMexBean, "braroMexBean");
                    throw null;
                }
                AudioPacketViewModel viewModel = FavoriteListFragment.viewModelOf(((FavoriteOwner) owner).fragment);
                // Launches CollectPacketJob asynchronously, while saveVoice below runs immediately
                // with the collect tag and the position.
                BuildersKt.launch(ViewModelKt.getViewModelScope(viewModel), Dispatchers.getIO(), CoroutineStart.DEFAULT, (scope, continuation) -> new CollectPacketJob(viewModel, braroMexBean).run(continuation));
                viewModel.saveVoice(braroMexBean, "collect_save_voice", position);
                return Unit.INSTANCE;
            }
            case 1: {
                BraroMexBean braroMexBean = (BraroMexBean) item;
                int position = ((Number) index).intValue();
                if (braroMexBean == null) {
                    Intrinsics.checkNotNullParameter(braroMexBean, "braroMexBean");
                    throw null;
                }
                AudioPacketViewModel viewModel = FavoriteListFragment.viewModelOf(((FavoriteOwner) owner).fragment);
                // Stops the current sound before choosing a source, so a new tap replaces any
                // playback in progress.
                SoundPlayer.INSTANCE.stop();
                // Prefers fileUrl; an empty fileUrl falls back to getUrl as the source to play.
                String fileUrl = braroMexBean.getFileUrl();
                if (!(fileUrl.length() > 0)) {
                    fileUrl = null;
                }
                if (fileUrl == null) {
                    fileUrl = braroMexBean.getUrl();
                }
                // Playback callbacks go to a PlayerCallbackAdapter built on this view model.
                SoundPlayer.INSTANCE.play(fileUrl, new PlayerCallbackAdapter(viewModel));
                // saveVoice runs with the play tag after playback has been started.
                viewModel.saveVoice(braroMexBean, "play_save_voice", position);
                return Unit.INSTANCE;
            }
            case 2: {
                BraroMexBean braroMexBean = (BraroMexBean) item;
                int position = ((Number) index).intValue();
                if (braroMexBean == null) {
                    Intrinsics.checkNotNullParameter(braroMexBean, "braroMexBean");
                    throw null;
                }
                AudioPacketViewModel viewModel = FavoriteListFragment.viewModelOf(((FavoriteOwner) owner).fragment);
                // Same asynchronous launch as collect, this time with SharePacketJob, followed by
                // saveVoice with the share tag.
                BuildersKt.launch(ViewModelKt.getViewModelScope(viewModel), Dispatchers.getIO(), CoroutineStart.DEFAULT, (scope, continuation) -> new SharePacketJob(viewModel, braroMexBean).run(continuation));
                viewModel.saveVoice(braroMexBean, "share_save_voice", position);
                // Arms the monitor with the path before the share panel opens.
                RecordingMonitor.instance.updateSavePath(braroMexBean.getFileUrl());
                // A fragment with no activity skips the share panel, though the job, the save and
                // the monitor update above have already run.
                FragmentActivity activity = ((FavoriteOwner) owner).fragment.getActivity();
                if (activity != null) {
                    SharePanelHelper sharePanelHelper = new SharePanelHelper();
                    Intrinsics.checkNotNullExpressionValue(activity, "it");
                    // The recycler view anchors the share dialog, and a null lookup fails the
                    // check on the next line.
                    RecyclerView recyclerView = (RecyclerView) ((FavoriteOwner) owner).fragment.findViewCached(R.id.recycler_favorite);
                    Intrinsics.checkNotNullExpressionValue(recyclerView, "recycler_favorite");
                    sharePanelHelper.showShareDialog(activity, recyclerView);
                }
                return Unit.INSTANCE;
            }
        }
        throw null;
    }
}
