/*
 * Binds the minimized float window layout, whose root holds an image and an included max layout.
 * The nested part gets its own FloatWindowMaxBinding, so one inflation yields the views of both
 * states.
 */
package com.almefen.sound.show.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.viewbinding.ViewBinding;

import com.almefen.sound.show.R;

/** View binding of layout/float_window_min.xml, written in the form the view-binding generator gives. */
public final class FloatWindowMinBinding implements ViewBinding {
    private final FrameLayout rootView;
    public final ImageView floatWindowMin;
    public final FloatWindowMaxBinding floatWindowMax;

    private FloatWindowMinBinding(FrameLayout rootView) {
        this.rootView = rootView;
        floatWindowMin = rootView.findViewById(R.id.float_window_min);
        // The included layout must carry the id float_window_max; without it, bind receives null,
        // the cast passes, and the max constructor throws NullPointerException on its first
        // lookup.
        floatWindowMax = FloatWindowMaxBinding.bind(rootView.findViewById(R.id.float_window_max));
    }

    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    public static FloatWindowMinBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static FloatWindowMinBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.float_window_min, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    public static FloatWindowMinBinding bind(View rootView) {
        // Throws ClassCastException unless the root is a FrameLayout.
        return new FloatWindowMinBinding((FrameLayout) rootView);
    }
}
