/*
 * Binds the help screen layout, a LinearLayout root with eight TextView items, so callers read the
 * fields directly. The constructor resolves each item by id once; inflate creates and optionally
 * attaches the tree, while bind wraps a view that already exists.
 */
package com.almefen.sound.show.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.almefen.sound.show.R;

/** View binding of layout/fragment_help.xml, written in the form the view-binding generator gives. */
public final class FragmentHelpBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final TextView helpItemGame;
    public final TextView helpItemNoSound;
    public final TextView helpItemPopUser;
    public final TextView helpItemSet;
    public final TextView helpItemSound;
    public final TextView helpItemSoundPopOpen;
    public final TextView helpItemSoundQq;
    public final TextView helpItemSoundQqGame;

    private FragmentHelpBinding(LinearLayout rootView) {
        this.rootView = rootView;
        // If an id sits on a view that is not a TextView, the assignment throws
        // ClassCastException; a missing id leaves the field null.
        helpItemGame = rootView.findViewById(R.id.help_item_game);
        helpItemNoSound = rootView.findViewById(R.id.help_item_no_sound);
        helpItemPopUser = rootView.findViewById(R.id.help_item_pop_user);
        helpItemSet = rootView.findViewById(R.id.help_item_set);
        helpItemSound = rootView.findViewById(R.id.help_item_sound);
        helpItemSoundPopOpen = rootView.findViewById(R.id.help_item_sound_pop_open);
        helpItemSoundQq = rootView.findViewById(R.id.help_item_sound_qq);
        helpItemSoundQqGame = rootView.findViewById(R.id.help_item_sound_qq_game);
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static FragmentHelpBinding inflate(LayoutInflater inflater) {
        // Uses no parent and no attach, so root layout params from the XML are not applied.
        return inflate(inflater, null, false);
    }

    public static FragmentHelpBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_help, parent, false);
        // Adding the view to the parent here, after inflating with attach false, keeps the
        // returned view as the layout root rather than the parent.
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    public static FragmentHelpBinding bind(View rootView) {
        return new FragmentHelpBinding((LinearLayout) rootView);
    }
}
