/*
 * Progress dialog for a running task: a caller updates its message and upload progress and may
 * switch it into an error state. Cancelling asks for confirmation and then notifies the
 * DialogLoadingResult listener. showError hides the spinner, reveals a send-report button and
 * turns cancel into a plain close. updateMessage, showError and startUpload touch the bound views
 * directly, so they work only once the view exists.
 */
package com.mitenix.audiototext.utils.dialogs;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mitenix.audiototext.R;
import com.mitenix.audiototext.utils.SupportUtil;
import com.mitenix.audiototext.utils.dialogs.interfaces.DialogLoadingResult;
import com.mitenix.audiototext.utils.errors.Error;
import com.mitenix.audiototext.utils.errors.RecognizeError;

public class DialogLoading extends DialogFragment {

    @BindView(R.id.buttonCancel)
    Button buttonCancel;
    @BindView(R.id.buttonSend)
    Button buttonSend;

    @BindView(R.id.textViewMessage)
    TextView textViewMessage;

    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.progressBarHorizontal)
    ProgressBar progressBarHorizontal;

    private DialogLoadingResult dialogLoadingResult;
    private Error error;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_loading, container);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        init();
    }

    private void init() {
        buttonCancel.setOnClickListener((view) -> showYouSure());
        buttonSend.setOnClickListener((view) -> send());

        progressBarHorizontal.setVisibility(View.VISIBLE);
        // Progress runs on a 0 to 100 scale, so callers pass a percentage.
        progressBarHorizontal.setMax(100);

        // Without this, an outside tap would close the dialog and skip the cancel confirmation.
        requireDialog().setCanceledOnTouchOutside(false);
    }

    public void updateMessage(String message) {
        textViewMessage.setText(message);
    }

    public void showError(RecognizeError recognizeError) {
        textViewMessage.setText(recognizeError.getErrorText());
        progressBar.setVisibility(View.GONE);
        buttonSend.setVisibility(View.VISIBLE);
        error = recognizeError;
        buttonCancel.setText(R.string.close);
        // Replacing the listener means that closing after an error skips the confirmation and
        // never calls the listener's cancel.
        buttonCancel.setOnClickListener((v) -> dismissAllowingStateLoss());
    }

    private void showYouSure() {
        AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());
        builder.setPositiveButton(R.string.ok, (dialog, which) -> {
            // The listener is optional; without one, confirming only closes the dialog.
            if (dialogLoadingResult != null)
                dialogLoadingResult.cancel();
            dismissAllowingStateLoss();
        });
        builder.setNegativeButton(R.string.cancel, (dialog, which) -> {
            dialog.dismiss();
        });
        builder.setMessage(R.string.dialog_loading_sure_cancel);
        builder.create().show();
    }

    private void send() {
        // error is set only by showError; before that it is null when passed here.
        Intent intent = SupportUtil.getInfoIntent(requireContext(), error);
        startActivity(Intent.createChooser(intent, getText(R.string.dialog_loading_send_report)));
    }

    public void startUpload(boolean is_upload) {
        if (is_upload) {
            progressBarHorizontal.setVisibility(View.VISIBLE);
        } else {
            progressBarHorizontal.setVisibility(View.GONE);
        }
    }

    public void updateProgress(int progress) {
        // Skipped before the views are bound and while the bar is hidden: after
        // startUpload(false), a call with 40 changes nothing until startUpload(true).
        if (progressBarHorizontal != null && progressBarHorizontal.getVisibility() == View.VISIBLE)
            progressBarHorizontal.setProgress(progress);
    }

    /**
     * Optional; a confirmed cancellation calls its cancel method if it is set.
     */
    public void setDialogLoadingResult(DialogLoadingResult dialogLoadingResult) {
        this.dialogLoadingResult = dialogLoadingResult;
    }
}
