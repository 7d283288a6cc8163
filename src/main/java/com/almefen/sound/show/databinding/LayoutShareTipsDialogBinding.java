/*
 * Binds the share tips dialog: a LinearLayout root with a ShareHelpVideoView, a container for tip
 * images, a check box and an action label. Fields are resolved once in the constructor; inflate
 * builds the tree and bind wraps an existing one.
 */
package com.almefen.sound.show.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.almefen.sound.show.R;
import com.almefen.sound.show.ui.main.activity.ShareHelpVideoView;

/** View binding of layout/layout_share_tips_dialog.xml, written in the form the view-binding generator gives. */
public final class LayoutShareTipsDialogBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final ShareHelpVideoView videoShareTips;
    public final LinearLayout llTipsImage;
    public final CheckBox checkNotShow;
    public final TextView textAction;

    private LayoutShareTipsDialogBinding(LinearLayout rootView) {
        this.rootView = rootView;
        // ShareHelpVideoView is the app's own view class, so the layout must declare that type or
        // a subclass for this assignment to hold.
        videoShareTips = rootView.findViewById(R.id.video_share_tips);
        llTipsImage = rootView.findViewById(R.id.ll_tips_image);
        checkNotShow = rootView.findViewById(R.id.check_not_show);
        textAction = rootView.findViewById(R.id.text_action);
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static LayoutShareTipsDialogBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static LayoutShareTipsDialogBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Attach false keeps the returned view as the dialog root; the optional add below needs a
        // non-null parent.
        View root = inflater.inflate(R.layout.layout_share_tips_dialog, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    public static LayoutShareTipsDialogBinding bind(View rootView) {
        // Fails with ClassCastException if the root is not a LinearLayout.
        return new LayoutShareTipsDialogBinding((LinearLayout) rootView);
    }
}
