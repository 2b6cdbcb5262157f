package com.mitenix.audiototext.utils.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mitenix.audiototext.R;

/**
 * Explains how the price of recognition time is counted.
 */
public class DialogPriceInfo extends DialogFragment {

    @BindView(R.id.buttonCancel)
    Button mButtonCancel;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_price_info, container);
        ButterKnife.bind(this, view);
        mButtonCancel.setOnClickListener((v) -> dismissAllowingStateLoss());
        return view;
    }
}
