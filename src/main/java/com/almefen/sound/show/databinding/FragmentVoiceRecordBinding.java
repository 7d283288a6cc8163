/*
 * Binds the voice recording screen: a RelativeLayout root with redo and save buttons, an audio
 * list entry, a record action image, time and tip labels, and a Lottie animation view. Children
 * are resolved once in the constructor; inflate creates the tree and bind wraps one that is
 * already inflated.
 */
package com.almefen.sound.show.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import com.airbnb.lottie.LottieAnimationView;
import com.almefen.sound.show.R;

/** View binding of layout/fragment_voice_record.xml, written in the form the view-binding generator gives. */
public final class FragmentVoiceRecordBinding implements ViewBinding {
    private final RelativeLayout rootView;
    public final TextView btRecordRe;
    public final TextView btRecordSave;
    public final ImageView imageAudioList;
    public final ImageView imageRecordAction;
    public final LinearLayout llRecordAudioList;
    public final TextView textRecordTime;
    public final TextView textRecordTips;
    public final LottieAnimationView viewLottieAnim;

    private FragmentVoiceRecordBinding(RelativeLayout rootView) {
        this.rootView = rootView;
        btRecordRe = rootView.findViewById(R.id.bt_record_re);
        btRecordSave = rootView.findViewById(R.id.bt_record_save);
        imageAudioList = rootView.findViewById(R.id.image_audio_list);
        imageRecordAction = rootView.findViewById(R.id.image_record_action);
        llRecordAudioList = rootView.findViewById(R.id.ll_record_audio_list);
        textRecordTime = rootView.findViewById(R.id.text_record_time);
        textRecordTips = rootView.findViewById(R.id.text_record_tips);
        // LottieAnimationView is a Lottie library class, so the layout must declare that type or a
        // subclass for this assignment to succeed.
        viewLottieAnim = rootView.findViewById(R.id.view_lottie_anim);
    }

    @Override public RelativeLayout getRoot() { return rootView; }

    /**
     * Uses a null parent, so root layout params are dropped; pass a parent for them to apply.
     */
    public static FragmentVoiceRecordBinding inflate(LayoutInflater inflater) { return inflate(inflater, null, false); }

    public static FragmentVoiceRecordBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_voice_record, parent, false);
        // parent must be non-null whenever attachToParent is true.
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    /**
     * Throws ClassCastException if the root is not a RelativeLayout.
     */
    public static FragmentVoiceRecordBinding bind(View rootView) { return new FragmentVoiceRecordBinding((RelativeLayout) rootView); }
}
