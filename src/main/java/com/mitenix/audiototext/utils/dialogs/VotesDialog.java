package com.mitenix.audiototext.utils.dialogs;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mitenix.audiototext.R;
import com.mitenix.audiototext.utils.PrefUtil;
import com.mitenix.audiototext.utils.SupportUtil;

/**
 * Asks for a rating once the user has had 20 results. Four or five stars open the app's store
 * page; fewer offer to write to the developer instead.
 */
public class VotesDialog extends DialogFragment {

    @BindView(R.id.ratingBarVotes)
    RatingBar mRatingBarVotes;
    @BindView(R.id.buttonWriteUs)
    Button mButtonWriteUs;
    @BindView(R.id.buttonCancel)
    Button mButtonCancel;
    @BindView(R.id.textViewWriteUs)
    TextView mTextViewWriteUs;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_votes, container);
        ButterKnife.bind(this, view);

        // Home shows this dialog while the counter is 20; moving it on shows it once.
        PrefUtil prefUtil = new PrefUtil(requireContext());
        prefUtil.saveInt("PREF_READY_FOR_VOTE", prefUtil.getInt("PREF_READY_FOR_VOTE", 0) + 1);

        mRatingBarVotes.setOnRatingBarChangeListener((ratingBar, rating, fromUser) -> {
            if (rating >= 4) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + requireContext().getPackageName())));
                dismissAllowingStateLoss();
            } else {
                mTextViewWriteUs.setVisibility(View.VISIBLE);
                mButtonWriteUs.setVisibility(View.VISIBLE);
            }
        });
        mButtonWriteUs.setOnClickListener((v) -> {
            startActivity(Intent.createChooser(SupportUtil.getInfoIntent(requireContext(), null), getText(R.string.menu_write_developer)));
            dismissAllowingStateLoss();
        });
        mButtonCancel.setOnClickListener((v) -> dismissAllowingStateLoss());
        return view;
    }
}
