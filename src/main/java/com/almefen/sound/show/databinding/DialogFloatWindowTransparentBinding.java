/*
 * Holds direct references to the views of one inflated dialog layout so callers skip repeated
 * lookups. inflate creates the view tree, bind wraps an existing one, and the constructor resolves
 * each child by id once.
 */
package com.almefen.sound.show.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.almefen.sound.show.R;

/** View binding of layout/dialog_float_window_transparent.xml, written in the form the view-binding generator gives. */
public final class DialogFloatWindowTransparentBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final View floatWindowTransparentView;
    public final SeekBar floatWindowTransparentSeekBar;
    public final TextView dialogLeftTv;
    public final TextView dialogRightTv;

    private DialogFloatWindowTransparentBinding(LinearLayout rootView) {
        this.rootView = rootView;
        // findViewById returns null when the layout lacks an id, and the field then stays null
        // without error.
        floatWindowTransparentView = rootView.findViewById(R.id.float_window_transparent_view);
        floatWindowTransparentSeekBar = rootView.findViewById(R.id.float_window_transparent_seek_bar);
        dialogLeftTv = rootView.findViewById(R.id.dialog_left_tv);
        dialogRightTv = rootView.findViewById(R.id.dialog_right_tv);
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static DialogFloatWindowTransparentBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static DialogFloatWindowTransparentBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Passing false stops the inflater from attaching, so the root is added below only when
        // asked; parent must then be non-null.
        View root = inflater.inflate(R.layout.dialog_float_window_transparent, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    public static DialogFloatWindowTransparentBinding bind(View rootView) {
        // The cast throws ClassCastException if the root is not a LinearLayout.
        return new DialogFloatWindowTransparentBinding((LinearLayout) rootView);
    }
}
