/*
 * Binds layout skin_detail to typed fields: inflate inflates the layout and passes its root to
 * bind, bind casts that root to LinearLayout, and the private constructor looks up every child
 * view once by id. The fields are final, so a binding holds the views present when it was made.
 * getRoot returns the LinearLayout that callers attach or set as content.
 */
package com.almefen.sound.show.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.almefen.sound.show.R;
import com.almefen.sound.show.ui.main.view.SkinAlignTextView;

/** View binding of layout/skin_detail.xml, written in the form the view-binding generator gives. */
public final class SkinDetailBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final SkinAlignTextView changeVoice;
    public final LinearLayout skinDetailIcLike;
    public final ImageView skinDetailLike;
    public final TextView skinDetailLikeCount;
    public final TextView skinItemChange;
    public final TextView skinItemDetailName;
    public final RecyclerView skinRcvItems;
    public final Toolbar skinToolbar;
    public final View viewStatusChange;

    /**
     * Each lookup searches the root's subtree; an id absent from the inflated layout leaves its
     * field null instead of failing here.
     */
    private SkinDetailBinding(LinearLayout rootView) {
        this.rootView = rootView;
        changeVoice = rootView.findViewById(R.id.change_voice);
        skinDetailIcLike = rootView.findViewById(R.id.skin_detail_ic_like);
        skinDetailLike = rootView.findViewById(R.id.skin_detail_like);
        skinDetailLikeCount = rootView.findViewById(R.id.skin_detail_like_count);
        skinItemChange = rootView.findViewById(R.id.skin_item_change);
        skinItemDetailName = rootView.findViewById(R.id.skin_item_detail_name);
        skinRcvItems = rootView.findViewById(R.id.skin_rcv_items);
        skinToolbar = rootView.findViewById(R.id.skin_toolbar);
        viewStatusChange = rootView.findViewById(R.id.view_status_change);
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static SkinDetailBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static SkinDetailBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // With attachToRoot false the inflater returns the layout's own root, which bind needs,
        // while a non-null parent still supplies its layout params; passing true would return the
        // parent instead.
        View root = inflater.inflate(R.layout.skin_detail, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    /**
     * The root must be a LinearLayout, or the cast throws ClassCastException.
     */
    public static SkinDetailBinding bind(View rootView) {
        return new SkinDetailBinding((LinearLayout) rootView);
    }
}
