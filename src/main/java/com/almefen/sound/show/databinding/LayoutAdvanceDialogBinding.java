/*
 * Binds the advanced-setting dialog layout, a LinearLayout root with two text actions,
 * need_for_help and open, resolved once in the constructor. inflate builds the tree and bind wraps
 * an existing one.
 */
package com.almefen.sound.show.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.almefen.sound.show.R;

/** View binding of layout/layout_advance_dialog.xml, written in the form the view-binding generator gives. */
public final class LayoutAdvanceDialogBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final TextView needForHelp;
    public final TextView open;

    private LayoutAdvanceDialogBinding(LinearLayout rootView) {
        this.rootView = rootView;
        needForHelp = rootView.findViewById(R.id.need_for_help);
        // A missing id leaves its field null rather than failing here.
        open = rootView.findViewById(R.id.open);
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static LayoutAdvanceDialogBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static LayoutAdvanceDialogBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.layout_advance_dialog, parent, false);
        // Requires a non-null parent when attachToParent is true.
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    public static LayoutAdvanceDialogBinding bind(View rootView) {
        // Throws ClassCastException unless the layout root is a LinearLayout.
        return new LayoutAdvanceDialogBinding((LinearLayout) rootView);
    }
}
