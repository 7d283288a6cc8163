/*
 * Binds the voice save result dialog: a result image, title and content labels, and close and
 * share buttons under a LinearLayout root. The constructor resolves each view once; inflate builds
 * the tree, optionally attaching it, and bind wraps an existing one.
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

/** View binding of layout/layout_voice_save_dialog.xml, written in the form the view-binding generator gives. */
public final class LayoutVoiceSaveDialogBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final TextView closeButton;
    public final ImageView imageResult;
    public final TextView shareButton;
    public final TextView textContentVoiceSave;
    public final TextView textTitleVoiceSave;

    private LayoutVoiceSaveDialogBinding(LinearLayout rootView) {
        this.rootView = rootView;
        closeButton = rootView.findViewById(R.id.close_button);
        imageResult = rootView.findViewById(R.id.image_result);
        shareButton = rootView.findViewById(R.id.share_button);
        textContentVoiceSave = rootView.findViewById(R.id.text_content_voice_save);
        // Each field stays null if its id is missing, with no error until the field is used.
        textTitleVoiceSave = rootView.findViewById(R.id.text_title_voice_save);
    }

    @Override public LinearLayout getRoot() { return rootView; }

    /**
     * Inflates with no parent, so root layout params from the XML are dropped.
     */
    public static LayoutVoiceSaveDialogBinding inflate(LayoutInflater inflater) { return inflate(inflater, null, false); }

    public static LayoutVoiceSaveDialogBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.layout_voice_save_dialog, parent, false);
        // attachToParent true with a null parent throws NullPointerException here.
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    public static LayoutVoiceSaveDialogBinding bind(View rootView) { return new LayoutVoiceSaveDialogBinding((LinearLayout) rootView); }
}
