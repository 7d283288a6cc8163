/*
 * Binds a single-choice dialog layout: a title, a RecyclerView and left and right action labels
 * under a LinearLayout root. Each view is resolved once in the constructor; inflate builds the
 * tree, optionally adding it to a parent, and bind wraps an existing one.
 */
package com.almefen.sound.show.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.almefen.sound.show.R;

/** View binding of layout/layout_single_select_dialog.xml, written in the form the view-binding generator gives. */
public final class LayoutSingleSelectDialogBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final TextView dialogTitle;
    public final RecyclerView dialogRcv;
    public final TextView dialogLeftTv;
    public final TextView dialogRightTv;

    private LayoutSingleSelectDialogBinding(LinearLayout rootView) {
        this.rootView = rootView;
        dialogTitle = rootView.findViewById(R.id.dialog_title);
        // The left and right labels use the same ids as in DialogFloatWindowTransparentBinding, so
        // code keyed on those ids fits both layouts.
        dialogRcv = rootView.findViewById(R.id.dialog_rcv);
        dialogLeftTv = rootView.findViewById(R.id.dialog_left_tv);
        dialogRightTv = rootView.findViewById(R.id.dialog_right_tv);
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static LayoutSingleSelectDialogBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static LayoutSingleSelectDialogBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.layout_single_select_dialog, parent, false);
        // Needs a non-null parent when attachToParent is true.
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    public static LayoutSingleSelectDialogBinding bind(View rootView) {
        return new LayoutSingleSelectDialogBinding((LinearLayout) rootView);
    }
}
