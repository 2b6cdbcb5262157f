/*
 * Dialog that shows an error's text and lets the user either dismiss it or send a report. The send
 * button builds an intent from the stored error through SupportUtil and opens a system chooser for
 * it. The error must be set through setError before the view is created, because init reads it
 * only once.
 */
package com.mitenix.audiototext.utils.dialogs;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mitenix.audiototext.R;
import com.mitenix.audiototext.utils.SupportUtil;
import com.mitenix.audiototext.utils.errors.Error;

public class DialogError extends DialogFragment {

    @BindView(R.id.buttonCancel)
    Button buttonCancel;
    @BindView(R.id.buttonSend)
    Button buttonSend;

    @BindView(R.id.textViewMessage)
    TextView textViewMessage;

    private Error error;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_error, container);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        init();
    }

    private void init() {
        buttonCancel.setOnClickListener((view) -> dismissAllowingStateLoss());
        buttonSend.setOnClickListener((view) -> send());

        // Without an error the message view keeps the text from its layout.
        if (error != null) {
            textViewMessage.setText(error.getErrorText());
        }
    }

    private void send() {
        // error is null here if setError was never called; it is passed on unchanged.
        Intent intent = SupportUtil.getInfoIntent(requireContext(), error);
        startActivity(Intent.createChooser(intent, getText(R.string.dialog_loading_send_report)));
    }

    /**
     * Only stores the error; calling this after onViewCreated does not refresh the message.
     */
    public void setError(Error error) {
        this.error = error;
    }
}
