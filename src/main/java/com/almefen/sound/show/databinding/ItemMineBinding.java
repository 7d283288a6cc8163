/*
 * Binds one settings row layout: an icon, a title, a subtitle, a skin-aware switch, a right-side
 * text icon and a bottom divider under a LinearLayout root. The constructor resolves all six once;
 * inflate creates the row, optionally adding it to a parent, and bind wraps an existing one.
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
import com.almefen.sound.show.ui.main.view.SkinCompactSwitch;

/** View binding of layout/item_mine.xml, written in the form the view-binding generator gives. */
public final class ItemMineBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final ImageView imageIcItemMine;
    public final TextView textTitleItemMine;
    public final TextView textSubTitleItemMine;
    public final SkinCompactSwitch switchSwitch;
    public final TextView rightIcon;
    public final View bottomDivider;

    private ItemMineBinding(LinearLayout rootView) {
        this.rootView = rootView;
        imageIcItemMine = rootView.findViewById(R.id.image_ic_item_mine);
        textTitleItemMine = rootView.findViewById(R.id.text_title_item_mine);
        textSubTitleItemMine = rootView.findViewById(R.id.text_sub_title_item_mine);
        // The layout must declare SkinCompactSwitch or a subclass here, or this assignment throws
        // ClassCastException.
        switchSwitch = rootView.findViewById(R.id.switch_switch);
        rightIcon = rootView.findViewById(R.id.right_icon);
        bottomDivider = rootView.findViewById(R.id.bottom_divider);
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static ItemMineBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ItemMineBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_mine, parent, false);
        // The root is added only after inflation, so the method returns the row and not the
        // parent.
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    public static ItemMineBinding bind(View rootView) {
        return new ItemMineBinding((LinearLayout) rootView);
    }
}
