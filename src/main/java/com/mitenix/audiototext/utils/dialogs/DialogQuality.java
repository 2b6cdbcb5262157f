/*
 * Dialog with six audio samples, two placed in the good layout and four in the bad one, each an
 * Audio given its layout and a raw resource, with this dialog as each one's listener. stopPlay
 * stops every sample. It runs when the close button is pressed and again when the view is
 * destroyed. onResume stretches the dialog window to full width with content height.
 */
package com.mitenix.audiototext.utils.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mitenix.audiototext.R;
import com.mitenix.audiototext.utils.music.Audio;
import com.mitenix.audiototext.utils.music.AudioArrayListener;

import java.util.ArrayList;

public class DialogQuality extends DialogFragment implements AudioArrayListener {
    @BindView(R.id.textViewInfo)
    TextView textViewInfo;
    @BindView(R.id.layoutGood)
    LinearLayout linearLayoutGood;
    @BindView(R.id.layoutBad)
    LinearLayout linearLayoutBad;

    @BindView(R.id.buttonClose)
    Button buttonClose;

    /**
     * Filled in init, so stopPlay only works after the view has been created.
     */
    ArrayList<Audio> audioArrayList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_quality, container);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        init();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Applied on every resume, so the full-width size is set again each time the dialog comes
        // back.
        WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getDialog().getWindow().setAttributes(params);
    }

    private void init() {
        buttonClose.setOnClickListener((view) -> {
            // Playback stops before dismissing, so no sample keeps playing after the button closes
            // the dialog.
            stopPlay();
            dismissAllowingStateLoss();
        });

        audioArrayList = new ArrayList<>();
        audioArrayList.add(new Audio(requireContext(), linearLayoutGood, R.raw.best1, false));
        audioArrayList.add(new Audio(requireContext(), linearLayoutGood, R.raw.good, false));
        audioArrayList.add(new Audio(requireContext(), linearLayoutBad, R.raw.bad1, false));
        audioArrayList.add(new Audio(requireContext(), linearLayoutBad, R.raw.bad2, false));
        audioArrayList.add(new Audio(requireContext(), linearLayoutBad, R.raw.bad3, false));
        audioArrayList.add(new Audio(requireContext(), linearLayoutBad, R.raw.bad4, false));

        // For each sample, Create is called before the listener is attached, in list order.
        for (Audio audio: audioArrayList) {
            audio.Create();
            audio.setAudioArrayListener(this);
        }
    }

    @Override
    public void onDestroyView() {
        // Back, an outside tap or rotation end the dialog without the close button.
        stopPlay();
        super.onDestroyView();
    }

    @Override
    public void stopPlay() {
        // Stops every sample, not only the one playing, by calling each Audio's Stop in list
        // order.
        for (Audio audio: audioArrayList) {
            audio.Stop();
        }
    }
}
