/*
 * Shows the terms of use and privacy text on the last welcome step. After the view is inflated and
 * bound, initData builds a fixed HTML string and passes it to setPrivacyPolicy. setPrivacyPolicy
 * renders that HTML into the bound TextView and makes its links tappable. setStartFragment only
 * stores the given StartFragment reference.
 */
package com.mitenix.audiototext.ui.start_window;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mitenix.audiototext.R;

public class StartPrivacyPolicyFragment extends Fragment {

    StartFragment startFragment;

    @BindView(R.id.textView)
    TextView textView;

    public StartPrivacyPolicyFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_start_privacy_policy, container, false);
        ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initData();
    }

    private void initData() {
        // The policy is built as an inline HTML string rather than read from string resources, so
        // any wording change happens in this method.
        String policyText = "<html><body>" +
                "<h2>Terms of Use</h2> \n" +
                "<p>By clicking \"Accept\" on this window you agree to the terms of use of the application and privacy policy.</p>\n\n" +
                "<p><strong>Log Data</strong></p> \n                \n" +
                "                <p>The application works using Google’s cloud technology - Speech-To-Text, therefore, to reduce the cost of recognizing a unit of time, you agree to a program for improving the quality of recognition through the use of audio files that you upload to the application.</p>\n" +
                "                <p>This means that your audio files will be used to enhance the artificial intelligence of Google. All data will be anonymous and Google is committed to providing the safety of this data.</p>\n" +
                "                <p>You can read more at the <a href=\"https://cloud.google.com/speech-to-text/docs/data-logging\">link</a>. This reduces the cost of recognition by 30%, so we decided to participate in the data logging program. This may change in the future.</p>\n" +
                "               \n" +
                "                <p>\n" +
                "                I want to inform you that whenever\n" +
                "                you use my Service, in a case of an error in the\n" +
                "                app I collect data and information (through third\n" +
                "                party products) on your phone called Log Data. This Log Data\n" +
                "                may include information such as your device Internet\n" +
                "                Protocol (“IP”) address, device name, e-mail, operating system\n" +
                "                version, the configuration of the app when utilizing\n" +
                "                my Service, the time and date of your use of the\n" +
                "                Service, and other statistics.\n" +
                "<h4>Privacy policy</h4> \n<p>You can see the complete and current information on the privacy policy at the <a href=\"https://policy-site.example/privacy_policy.html\">link</a>.</p>\n" +
                "</body></html>";

        setPrivacyPolicy(policyText);
    }

    /**
     * The suppression silences lint's report that the version check below is obsolete for the
     * project's minimum SDK.
     */
    @SuppressLint("ObsoleteSdkInt")
    private void setPrivacyPolicy(String text) {
        // Html.fromHtml with a flags argument exists from API 24 (N). Older devices use the
        // one-argument form, which FROM_HTML_MODE_LEGACY matches in output.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            this.textView.setText(Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY));
        } else {
            this.textView.setText(Html.fromHtml(text));
        }

        // Without LinkMovementMethod the anchor text would show as links but taps would not open
        // them.
        this.textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    public void setStartFragment(StartFragment fragment) {
        this.startFragment = fragment;

    }
}
