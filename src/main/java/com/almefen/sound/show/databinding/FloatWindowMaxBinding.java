/*
 * Binds the expanded float window layout: a FrameLayout root holding a background, a count label,
 * hide and close controls, an AudioListTab and a RecyclerView. inflate builds the tree, bind wraps
 * an existing one, and the constructor looks up each child once.
 */
package com.almefen.sound.show.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.almefen.sound.show.R;
import com.almefen.sound.show.ui.audiolist.view.AudioListTab;

/** View binding of layout/float_window_max.xml, written in the form the view-binding generator gives. */
public final class FloatWindowMaxBinding implements ViewBinding {
    private final FrameLayout rootView;
    public final FrameLayout outer;
    public final View layoutBg;
    public final TextView tvCount;
    public final TextView imgHide;
    public final TextView imgClose;
    public final AudioListTab tabAudioList;
    public final RecyclerView recyclerView;

    private FloatWindowMaxBinding(FrameLayout rootView) {
        this.rootView = rootView;
        // outer is the root itself, not a looked-up child, so it always equals getRoot().
        outer = rootView;
        layoutBg = rootView.findViewById(R.id.layoutBg);
        tvCount = rootView.findViewById(R.id.tvCount);
        imgHide = rootView.findViewById(R.id.imgHide);
        imgClose = rootView.findViewById(R.id.imgClose);
        tabAudioList = rootView.findViewById(R.id.tabAudioList);
        recyclerView = rootView.findViewById(R.id.recyclerView);
    }

    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    public static FloatWindowMaxBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static FloatWindowMaxBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.float_window_max, parent, false);
        // Attaching happens after inflating with attach false, so a null parent works only when
        // attachToParent is false.
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    public static FloatWindowMaxBinding bind(View rootView) {
        // FloatWindowMinBinding also calls this on its nested max layout, so that layout's root
        // must be a FrameLayout.
        return new FloatWindowMaxBinding((FrameLayout) rootView);
    }
}
