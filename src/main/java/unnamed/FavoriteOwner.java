/*
 * Holds one FavoriteListFragment, set in the constructor and never reassigned.
 */
package unnamed;

import com.almefen.sound.show.ui.audiolist.fragment.FavoriteListFragment;

/** The fragment whose favourite rows a FavoriteSaveAction serves. */
public final class FavoriteOwner {
    public final FavoriteListFragment fragment;

    public FavoriteOwner(FavoriteListFragment fragment) {
        this.fragment = fragment;
    }
}
