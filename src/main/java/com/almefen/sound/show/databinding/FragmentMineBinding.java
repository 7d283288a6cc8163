/*
 * Binds the settings screen layout, a ScrollView root with twelve MineItem rows for the float
 * window, delay, noise reduction, volume, voice, skin, advanced settings, feedback, version check
 * and privacy. The constructor resolves each row once, so a screen configures the rows through
 * these fields. inflate builds and optionally attaches the tree, and bind wraps an existing one.
 */
package com.almefen.sound.show.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.viewbinding.ViewBinding;

import com.almefen.sound.show.R;
import com.almefen.sound.show.ui.main.view.MineItem;

/** View binding of layout/fragment_mine.xml, written in the form the view-binding generator gives. */
public final class FragmentMineBinding implements ViewBinding {
    private final ScrollView rootView;
    public final MineItem itemFloatWindowChangeVoice;
    public final MineItem itemDelayTime;
    public final MineItem itemNoiseReduction;
    public final MineItem itemMinFloatWindowSize;
    public final MineItem itemMaxFloatWindowTransparent;
    public final MineItem itemVolume;
    public final MineItem itemMineVoice;
    public final MineItem itemSkin;
    public final MineItem itemAdvanceSetting;
    public final MineItem itemFeedback;
    public final MineItem itemCheckNewVersion;
    public final MineItem itemPrivacy;

    private FragmentMineBinding(ScrollView rootView) {
        this.rootView = rootView;
        // Lookup order does not matter; each final field is set exactly once here and stays null
        // if its id is absent.
        itemFloatWindowChangeVoice = rootView.findViewById(R.id.item_float_window_change_voice);
        itemDelayTime = rootView.findViewById(R.id.item_delay_time);
        itemNoiseReduction = rootView.findViewById(R.id.item_noise_reduction);
        itemMinFloatWindowSize = rootView.findViewById(R.id.item_min_float_window_size);
        itemMaxFloatWindowTransparent = rootView.findViewById(R.id.item_max_float_window_transparent);
        itemVolume = rootView.findViewById(R.id.item_volume);
        itemMineVoice = rootView.findViewById(R.id.item_mine_voice);
        itemSkin = rootView.findViewById(R.id.item_skin);
        itemAdvanceSetting = rootView.findViewById(R.id.item_advance_setting);
        itemFeedback = rootView.findViewById(R.id.item_feedback);
        itemCheckNewVersion = rootView.findViewById(R.id.item_check_new_version);
        itemPrivacy = rootView.findViewById(R.id.item_privacy);
    }

    @Override
    public ScrollView getRoot() {
        return rootView;
    }

    public static FragmentMineBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static FragmentMineBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating with attach false and adding the view afterwards returns the ScrollView root
        // itself, whereas attach true would return the parent.
        View root = inflater.inflate(R.layout.fragment_mine, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    public static FragmentMineBinding bind(View rootView) {
        // A ClassCastException here means the layout root is no longer a ScrollView.
        return new FragmentMineBinding((ScrollView) rootView);
    }
}
