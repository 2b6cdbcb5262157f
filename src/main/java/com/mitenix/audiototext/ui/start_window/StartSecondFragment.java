package com.mitenix.audiototext.ui.start_window;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mitenix.audiototext.R;
import com.mitenix.audiototext.utils.music.Audio;
import com.mitenix.audiototext.utils.music.AudioArrayListener;

import java.util.ArrayList;

/**
 * Second page of the start window: a good and a bad sample recording with players. Playback
 * stops when the page is left.
 */
public class StartSecondFragment extends Fragment implements AudioArrayListener {

    @BindView(R.id.layoutGood)
    LinearLayout linearLayoutGood;
    @BindView(R.id.layoutBad)
    LinearLayout linearLayoutBad;

    private final ArrayList<Audio> audioArrayList = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_start_second, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        audioArrayList.clear();
        audioArrayList.add(new Audio(requireContext(), linearLayoutGood, R.raw.good, false));
        audioArrayList.add(new Audio(requireContext(), linearLayoutBad, R.raw.bad1, false));
        for (Audio audio : audioArrayList) {
            audio.Create();
            audio.setAudioArrayListener(this);
        }
    }

    @Override
    public void onDestroyView() {
        stopPlay();
        super.onDestroyView();
    }

    @Override
    public void stopPlay() {
        for (Audio audio : audioArrayList) {
            audio.Stop();
        }
    }
}
