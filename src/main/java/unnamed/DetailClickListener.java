/*
 * Handles three buttons on a skin detail screen, all reading state from the DetailActivity host.
 * Kind 0 runs ToggleLikeCoroutine with the skin id in a coroutine and then calls loadSkin with an
 * empty name and -1. Kind 1 applies the skin, and kind 2 finishes the activity. To apply, it loads
 * the skin file directly when it already exists in the skin directory. Otherwise it shows a
 * progress dialog and asks the activity's skinService to download the package, handing the dialog
 * to DownloadCallback. An empty package URI dismisses the dialog with no download.
 */
package unnamed;

import android.app.ProgressDialog;
import android.view.View;

import com.almefen.sound.show.repo.net.DownloadItem;
import com.almefen.sound.show.ui.main.activity.skin.DetailActivity;
import com.almefen.sound.show.ui.main.activity.skin.bean.SkinBean;

import java.io.File;

import androidx.lifecycle.ViewModelKt;
import app.skin.DownloadCallback;
import app.skin.SkinDetailViewModel;
import app.skin.ToggleLikeCoroutine;
import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import skin.support.SkinCompatManager;
import skin.support.utils.SkinFileUtils;

public final class DetailClickListener implements View.OnClickListener {
    // selects which click action onClick runs
    public final int kind;
    /**
     * Must be a DetailActivity; each kind casts it without checking.
     */
    public final Object host;

    public DetailClickListener(int kind, Object host) {
        this.kind = kind;
        this.host = host;
    }

    @Override
    public final void onClick(View v) {
        // Unknown kinds fall through to the throw after the switch.
        switch (kind) {
            case 2: {
                ((DetailActivity) host).finish();
                return;
            }
            case 1: {
                // A null skinBean makes the apply tap do nothing.
                SkinBean skinBean = ((DetailActivity) host).skinBean;
                if (skinBean != null) {
                    // A null name becomes an empty string rather than aborting the tap.
                    String skinName = skinBean.getSkinName();
                    if (skinName == null) {
                        skinName = "";
                    }
                    // A skin file that is already downloaded is loaded directly, with no dialog.
                    if (new File(SkinFileUtils.getSkinDir((DetailActivity) host), skinName).exists()) {
                        SkinCompatManager.getInstance().loadSkin(skinName, null, Integer.MAX_VALUE);
                        return;
                    }
                    DetailActivity detailActivity = (DetailActivity) host;
                    // The dialog is shown before the URI is checked; the download path hands it to
                    // DownloadCallback, and an empty URI dismisses it.
                    ProgressDialog dialog = new ProgressDialog(detailActivity);
                    dialog.show();
                    // skinBean is read again for each field, and if it has become null between
                    // reads, the throwNpe calls below fire.
                    SkinBean skinBean2 = detailActivity.skinBean;
                    if (skinBean2 != null) {
                        String skinPackageUri = skinBean2.getSkinPackageUri();
                        if (skinPackageUri == null) {
                            skinPackageUri = "";
                        }
                        SkinBean skinBean3 = detailActivity.skinBean;
                        if (skinBean3 != null) {
                            String skinName2 = skinBean3.getSkinName();
                            if (skinName2 == null) {
                                skinName2 = "";
                            }
                            // Downloads into the same skin directory the existence check used,
                            // under the skin name.
                            if (!(skinPackageUri.length() == 0)) {
                                DownloadItem downloadItem = new DownloadItem(skinPackageUri, new File(SkinFileUtils.getSkinDir(detailActivity)), skinName2);
                                detailActivity.skinService.download(downloadItem, new DownloadCallback(skinName2, dialog));
                                return;
                            }
                            dialog.dismiss();
                            return;
                        }
                        Intrinsics.throwNpe();
                        throw null;
                    }
                    Intrinsics.throwNpe();
                    throw null;
                }
                return;
            }
            case 0: {
                DetailActivity detailActivity = (DetailActivity) host;
                // An unset view model throws an uninitialized-property exception before any work
                // starts.
                SkinDetailViewModel skinDetailViewModel = detailActivity.viewModel;
                if (skinDetailViewModel == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                    throw null;
                }
                // The toggle runs in a coroutine on the IO dispatcher in the view model's scope,
                // and the loadSkin call below runs right away without waiting for it.
                ToggleLikeCoroutine toggle = new ToggleLikeCoroutine(skinDetailViewModel, detailActivity.skinId);
                BuildersKt.launch(ViewModelKt.getViewModelScope(skinDetailViewModel), Dispatchers.getIO(), CoroutineStart.DEFAULT, (scope, continuation) -> {
                    toggle.run();
                    return Unit.INSTANCE;
                });
                SkinCompatManager.getInstance().loadSkin("", null, -1);
                return;
            }
        }
        // Reached only for an unknown kind.
        throw null;
    }
}
