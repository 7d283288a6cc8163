/*
 * Binds one row layout of the float window's voice list: an icon and two labels under a
 * LinearLayout root, each resolved once in the constructor. inflate builds the row, optionally
 * adding it to a parent, and bind wraps a row that already exists.
 */
package com.almefen.sound.show.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.almefen.sound.show.R;

/** View binding of layout/item_float_window_voice.xml, written in the form the view-binding generator gives. */
public final class ItemFloatWindowVoiceBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final ImageView imgIc;
    public final TextView tvVoice;
    public final TextView tvDuration;

    private ItemFloatWindowVoiceBinding(LinearLayout rootView) {
        this.rootView = rootView;
        imgIc = rootView.findViewById(R.id.imgIc);
        tvVoice = rootView.findViewById(R.id.tvVoice);
        // A missing id leaves the field null, and code reading that field fails only when it uses
        // it.
        tvDuration = rootView.findViewById(R.id.tvDuration);
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static ItemFloatWindowVoiceBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ItemFloatWindowVoiceBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_float_window_voice, parent, false);
        if (attachToParent) parent.addView(root);
        // Both inflate overloads end here, so every instance goes through the same cast and
        // lookups.
        return bind(root);
    }

    public static ItemFloatWindowVoiceBinding bind(View rootView) {
        return new ItemFloatWindowVoiceBinding((LinearLayout) rootView);
    }
}
