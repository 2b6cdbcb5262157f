/*
 * Runs the home screen where the user picks an audio file, or receives one shared from another
 * app, chooses a language and options, and starts speech recognition. A chosen or shared file is
 * copied to a temp file, and selectFile reads its AudioFileParams to check the duration. The start
 * button runs isReadyForRecognize and then startRecognize, which builds RecognizeParams, runs a
 * GoogleRecognition and opens nav_recognize with the resulting RecognitionModel. Between onResume
 * and onPause a main-looper Handler reruns timeUpdaterRunnable every 3 seconds to update the
 * connection banners and fetch the available time from ServerApi. The callbacks share
 * selectedFile, audioFileParams and recognitionModel.
 */
package com.mitenix.audiototext.ui.home;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.navigation.Navigation;
import androidx.navigation.fragment.NavHostFragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mitenix.audiototext.App;
import com.mitenix.audiototext.R;
import com.mitenix.audiototext.database.models.RecognitionModel;
import com.mitenix.audiototext.utils.AvailableTime;
import com.mitenix.audiototext.utils.DateFormats;
import com.mitenix.audiototext.utils.FilesUtil;
import com.mitenix.audiototext.utils.HelperForActionShare;
import com.mitenix.audiototext.utils.NetworkUtil;
import com.mitenix.audiototext.utils.PermissionUtil;
import com.mitenix.audiototext.utils.PrefUtil;
import com.mitenix.audiototext.utils.StoreConstant;
import com.mitenix.audiototext.utils.SupportedLanguages;
import com.mitenix.audiototext.utils.dialogs.DialogError;
import com.mitenix.audiototext.utils.dialogs.DialogLoading;
import com.mitenix.audiototext.utils.dialogs.VotesDialog;
import com.mitenix.audiototext.utils.dialogs.interfaces.DialogLoadingResult;
import com.mitenix.audiototext.utils.errors.RecognizeError;
import com.mitenix.audiototext.utils.recognize.AudioFileParams;
import com.mitenix.audiototext.utils.recognize.GoogleRecognition;
import com.mitenix.audiototext.utils.recognize.RecognizeInterface;
import com.mitenix.audiototext.utils.recognize.RecognizeListener;
import com.mitenix.audiototext.utils.recognize.RecognizeParams;
import com.mitenix.audiototext.utils.sdk.AppUpdateCheck;
import com.mitenix.audiototext.utils.server.ServerApi;
import com.mitenix.audiototext.utils.server.ServerResponse;
import com.mitenix.audiototext.utils.supports.Debug;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Set;

import org.json.JSONObject;

public class HomeFragment extends Fragment {

    /**
     * Request code passed to startActivityForResult in openFileChooser and matched in
     * onActivityResult to find the chooser's answer.
     */
    private static final int FILE_SELECT_CODE = 315;

    /**
     * All bound views are null until ButterKnife.bind runs in onCreateView, so initData and
     * everything after it must run after view creation.
     */
    @BindView(R.id.layoutSelectFile)
    TextInputLayout layoutSelectFile;
    @BindView(R.id.selectFile)
    TextInputEditText selectFile;
    @BindView(R.id.textViewAvailableTime)
    TextView textViewAvailableTime;
    @BindView(R.id.textViewErrorBadInternet)
    TextView textViewErrorBadInternet;
    @BindView(R.id.textViewErrorNotInternet)
    TextView textViewErrorNotInternet;
    @BindView(R.id.textViewErrorAvailable)
    TextView textViewErrorAvailable;
    @BindView(R.id.switchPunctuation)
    SwitchMaterial switchPunctuation;
    @BindView(R.id.layoutDropdownLanguage)
    TextInputLayout layoutDropdownLanguage;
    @BindView(R.id.dropdownLanguage)
    AutoCompleteTextView dropdownLanguage;
    @BindView(R.id.buttonStart)
    Button buttonStart;
    @BindView(R.id.groupDiarization)
    LinearLayout groupDiarization;
    @BindView(R.id.dropdownDiarization)
    AutoCompleteTextView dropdownDiarization;
    @BindView(R.id.dropdownSpeakers)
    AutoCompleteTextView dropdownSpeakers;
    @BindView(R.id.progressBarLoadTime)
    ProgressBar progressBarLoadTime;
    @BindView(R.id.textInputSpeakers)
    TextInputLayout textInputSpeakers;
    @BindView(R.id.textInputDiarization)
    TextInputLayout textInputDiarization;

    /**
     * A label's position in these lists is the value sent to the recognizer, since startRecognize
     * maps the chosen text back with indexOf. For example, the speaker label for 4 is at index 3,
     * and diarization index 0 is the off label.
     */
    private ArrayList<String> listDiarizations;
    private ArrayList<String> listSpeakers;

    private SupportedLanguages supportedLanguages;
    /**
     * Temp copy of the chosen or shared audio; set to null by clearSelectFile and by a failed
     * copy.
     */
    private File selectedFile;
    /**
     * Parsed from selectedFile in selectFile or isAudioFileReady; clearSelectFile does not reset
     * it, so it can still describe the previous file.
     */
    private AudioFileParams audioFileParams;

    private PrefUtil prefUtil;
    private AvailableTime availableTime;

    /**
     * Result waiting to be shown. onComplete sets it, and if the fragment was not resumed then,
     * onResume later navigates with it and clears it.
     */
    private RecognitionModel recognitionModel;
    /**
     * Last share data, kept so prependFileFromShare can run again after the storage permission is
     * granted.
     */
    private HelperForActionShare helperForActionShare;
    /**
     * Created in initData, which runs from onViewCreated before onResume posts to it.
     */
    private Handler mHandler;

    /**
     * The fragment has no context while it is constructed, so labels come from the App instance.
     * Each speaker label gets its count as the format argument.
     */
    public HomeFragment() {
        listSpeakers = new ArrayList<>();
        listSpeakers.add(App.getInstance().getString(R.string.home_speakers_one, 1));
        listSpeakers.add(App.getInstance().getString(R.string.home_speakers_multi, 2));
        listSpeakers.add(App.getInstance().getString(R.string.home_speakers_multi, 3));
        listSpeakers.add(App.getInstance().getString(R.string.home_speakers_multi, 4));
        listSpeakers.add(App.getInstance().getString(R.string.home_speakers_multi, 5));
        
        listDiarizations = new ArrayList<>();
        listDiarizations.add(App.getInstance().getString(R.string.home_diarization_off));
        listDiarizations.add(App.getInstance().getString(R.string.home_diarization_2));
        listDiarizations.add(App.getInstance().getString(R.string.home_diarization_3));
        listDiarizations.add(App.getInstance().getString(R.string.home_diarization_4));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        // Binds the annotated fields to this inflated view.
        ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // View setup needs the bound views, so it runs only once the view exists.
        initData();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, onCreateOptionsMenu and onOptionsItemSelected are not called for this
        // fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Lets the next tick fetch the available time again; initData set it to false.
        needLoadTime = true;
        // Posting at once runs the first connection check right away instead of after the 3 second
        // delay.
        mHandler.post(timeUpdaterRunnable);

        // Re-runs the file checks, such as the slow-connection banner, which can change while
        // paused. selectFile reads selectedFile, and the text only supplies the name to display.
        if (selectFile != null && selectFile.getText() != null && !selectFile.getText().toString().isEmpty())
            selectFile(selectFile.getText().toString());

        // Reapplies the language so the punctuation switch and diarization group match it after
        // returning to this screen.
        selectLanguage(dropdownLanguage.getText().toString());

        // A result that finished while the fragment was not resumed is shown now, and the field is
        // cleared so it is shown only once.
        if (recognitionModel != null && recognitionModel.getText() != null && !recognitionModel.getText().isEmpty()) {
            Bundle bundle = new Bundle();
            bundle.putParcelable("RecognitionModel", recognitionModel);
            Navigation.findNavController(buttonStart).navigate(R.id.nav_recognize, bundle);
            recognitionModel = null;
        } else {
            // The counter rises by one per recognition that returns text, so the vote dialog
            // appears only on resumes while the count is exactly 20, and only for the store the
            // code checks.
            if (prefUtil.getInt("PREF_READY_FOR_VOTE", 0) == 20
                    && StoreConstant.getCurrent() == StoreConstant.STORE_GOOGLE_PLAY) {
                VotesDialog votesDialog = new VotesDialog();
                votesDialog.show(getChildFragmentManager(), "VotesDialog");
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops polling. Without it, the post in each onResume would start another 3 second loop
        // beside the old one.
        mHandler.removeCallbacks(timeUpdaterRunnable);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Expects the host activity's menu to contain action_help; findItem returns null if it
        // does not.
        menu.findItem(R.id.action_help).setVisible(true);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The help item opens a web page with ACTION_VIEW. The item is still passed to super,
        // whatever it is.
        int id = item.getItemId();

        if (id == R.id.action_help) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("https://app-help.example/support/"));
            startActivity(intent);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Copies the shared file only when every requested permission was granted. An empty result
        // array also passes the loop.
        if (requestCode == PermissionUtil.RESULT_CODE_STORAGE_PERMISSION_SHARE) {
            for (int grantResult : grantResults) {
                if (grantResult != PackageManager.PERMISSION_GRANTED) {
                    return;
                }
            }
            prependFileFromShare();
        }
    }

    private void initData() {

        // onResume sets this back to true, so time fetches start from the first resumed tick.
        needLoadTime = false;
        progressBarLoadTime.setVisibility(View.VISIBLE);
        mHandler = new Handler(Looper.getMainLooper());
        prefUtil = new PrefUtil(requireContext());
        availableTime = new AvailableTime(requireContext());

        // Shows the locally known available time until the server answers.
        textViewAvailableTime.setText(getString(R.string.available_time_title, availableTime.getAvailableTimeString()));

        supportedLanguages = App.getInstance().getSupportedLanguages();

        // The languages map goes from display name to language code: lookups by dropdown text
        // return the code, and containsValue checks codes. The dropdown lists its keys in map
        // order.
        Set<String> listLanguages = supportedLanguages.getLanguages().keySet();
        String[] languages = new String[listLanguages.size()];
        listLanguages.toArray(languages);
        final ArrayAdapter<String> adapterLanguages = new ArrayAdapter<>(requireContext(), R.layout.dropdown_menu_popup_item, languages);
        dropdownLanguage.setAdapter(adapterLanguages);
        ArrayAdapter<String> adapterDiarizations = new ArrayAdapter<>(requireContext(), R.layout.dropdown_menu_popup_item, listDiarizations.toArray(new String[4]));
        dropdownDiarization.setAdapter(adapterDiarizations);
        ArrayAdapter<String> adapterSpeakers = new ArrayAdapter<>(requireContext(), R.layout.dropdown_menu_popup_item, listSpeakers.toArray(new String[5]));
        dropdownSpeakers.setAdapter(adapterSpeakers);

        // First run: a default locale en_US becomes "en-US". If that code is supported, the
        // locale's display name is chosen, and it must equal a map key for later lookups to work;
        // otherwise no language is set.
        if (prefUtil.getString("PREF_LAST_LANGUAGE", "").isEmpty()) {
            Debug.Log(Locale.getDefault().toString().replace("_", "-"));
            if (supportedLanguages.getLanguages().containsValue(Locale.getDefault().toString().replace("_", "-"))) {
                selectLanguage(Locale.getDefault().getDisplayName());
            } else {
                selectLanguage("");
            }
        } else {
            // The saved code is turned back into a display name. "en-US" gives Locale("en","US"),
            // "fr" gives Locale("fr"), and a code with three parts falls back to the default
            // locale.
            String[] languageCodeParts = prefUtil.getString("PREF_LAST_LANGUAGE", "").split("-");
            Locale locale;
            if (languageCodeParts.length == 2) {
                locale = new Locale(languageCodeParts[0], languageCodeParts[1]);
            } else if (languageCodeParts.length == 1) {
                locale = new Locale(languageCodeParts[0]);
            } else {
                locale = Locale.getDefault();
            }
            selectLanguage(locale.getDisplayName());
        }

        dropdownLanguage.setOnItemClickListener((adapterView, view, i, l) -> {
            Debug.Log("dropdownLanguage OnItemClick()");
            selectLanguage((String) adapterView.getItemAtPosition(i));
        });

        dropdownDiarization.setOnItemClickListener((parent, view, position, id) -> {
            // Only positions 1 and 2 enable the speaker count. Position 0 (off) and position 3
            // leave it disabled.
            boolean enable = position > 0 && position < 3;
            enableSpeakers(enable);
        });

        selectFile.setOnClickListener(v -> openFileChooser());
        buttonStart.setOnClickListener(this::clickOnStartButton);

        // No diarization is chosen at start, so the speaker dropdown starts disabled to match.
        enableSpeakers(false);

        textViewErrorAvailable.setOnClickListener(v -> Navigation.findNavController(textViewAvailableTime)
                .navigate(R.id.nav_available));

        // A file shared to the activity arrives as EXTRA_STREAM, which may be null.
        // prependNewIntent acts only on ACTION_SEND with a matching type.
        Intent intent = requireActivity().getIntent();
        String action = intent.getAction();
        String type = intent.getType();
        Uri uri = intent.getParcelableExtra(Intent.EXTRA_STREAM);

        HelperForActionShare shareData = new HelperForActionShare(action, type, uri);
        prependNewIntent(shareData);

        // Share data can also come as a HelperForActionShare parcel in the navigation arguments
        // under "ACTION_SHARE".
        if (getArguments() != null)
            prependNewIntent(getArguments().getParcelable("ACTION_SHARE"));

        showDialogFirstStart();

        checkUpdate();
    }

    public void checkUpdate() {
        AppUpdateCheck appUpdateCheck = new AppUpdateCheck();
        appUpdateCheck.init(requireContext());
    }

    public void showDialogFirstStart() {
        // Until the privacy policy flag is saved, every call navigates to the first-start dialog.
        if (!prefUtil.getBoolean("PREF_PRIVACY_POLICY_ACCEPT", false))
            NavHostFragment.findNavController(this).navigate(R.id.dialogFirstStart);
    }


    /**
     * Validates first. Audio below 24000 Hz, for example 16000, needs the user to confirm before
     * starting; 44100 starts at once.
     */
    private void clickOnStartButton(final View view) {

        // Hides the keyboard left open by typing in the language field.
        if (dropdownLanguage.isFocused())
            closeKeyboard();

        if (isReadyForRecognize()) {

            if (audioFileParams.getSampleRate() < 24000) {

                AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());
                builder.setMessage(getString(R.string.home_warn_sample_rate, audioFileParams.getSampleRate()));
                builder.setPositiveButton(R.string.ok, (dialog, which) -> startRecognize());
                builder.setNegativeButton(R.string.cancel, (dialog, which) -> dialog.dismiss());

                AlertDialog dialog = builder.create();
                dialog.show();
            } else {
                startRecognize();
            }
        }
    }

    private void startRecognize() {

        // open loading dialog
        final DialogLoading dialog = new DialogLoading();
        // The listener and cancel callback below both capture this one instance, so a cancel stops
        // the same run that reports results.
        final RecognizeInterface recognize = new GoogleRecognition();

        dialog.setDialogLoadingResult(new DialogLoadingResult() {
            // Cancelling puts the label back, stops the run and drops the file and the pending
            // model, so onResume has nothing to open.
            @Override
            public void cancel() {
                textViewAvailableTime.setText(getString(R.string.available_time_title, availableTime.getAvailableTimeString()));
                recognize.stop();
                clearSelectFile();
                recognitionModel = null;
            }
        });

        // A loading dialog already shown means a run is in progress, so a second tap starts
        // nothing.
        if (getChildFragmentManager().findFragmentByTag("DialogLoading") == null) {

            // Saved so initData can restore the language on the next start.
            prefUtil.saveString("PREF_LAST_LANGUAGE", supportedLanguages.getLanguages().get(dropdownLanguage.getText().toString()));
            dialog.show(getChildFragmentManager(), "DialogLoading");

            recognitionModel = new RecognitionModel();

            // The field holds the temp file's name, which becomes the result's name.
            File file = new File(selectFile.getText().toString());
            recognitionModel.setName(file.getName());

            final RecognizeParams recognizeParams;

            // Any exception thrown while building the params or starting the run closes the dialog
            // and shows the bad-format toast.
            try {
                recognizeParams = new RecognizeParams(audioFileParams.getFilePath());
                Debug.Log(recognizeParams.getJSON().toString());

                recognizeParams.setLanguageCode(supportedLanguages.getLanguages().get(dropdownLanguage.getText().toString()));
                // Punctuation and diarization are sent only when selectLanguage showed their
                // controls for this language.
                if (switchPunctuation.getVisibility() == View.VISIBLE)
                    recognizeParams.setPunctuation(switchPunctuation.isChecked());

                if (groupDiarization.getVisibility() == View.VISIBLE) {
                    // indexOf gives -1 when the dropdown text is not one of the labels, for
                    // example when nothing is chosen.
                    int speakers = listSpeakers.indexOf(dropdownSpeakers.getText().toString());
                    recognizeParams.setDiarizationType(listDiarizations.indexOf(dropdownDiarization.getText().toString()));
                    recognizeParams.setDiarizationSpeakers(speakers);
                }

                recognize.start(recognizeParams, new RecognizeListener() {
                    @Override
                    public void onComplete(String text, long id, float percentage) {

                        // onComplete has three outcomes. Non-null text is a finished result. A
                        // positive id with null text is a server job still running. Otherwise the
                        // model keeps only its name and date.
                        clearSelectFile();

                        App.getInstance().getCrashInterface().log("recognitionModel = " + recognitionModel);

                        // recognitionModel can already be null here if onError ran first; a fresh
                        // model is created so the result is still saved and shown.
                        try {
                            recognitionModel.setDate(new Date());
                        } catch (NullPointerException e) {
                            App.getInstance().getCrashInterface().recordException(e);
                            e.printStackTrace();
                            recognitionModel = new RecognitionModel();
                            recognitionModel.setDate(new Date());
                        }

                        if (text != null) {

                            // Status 1 marks real text. Empty text is replaced by a placeholder
                            // message and marked with status 0.
                            recognitionModel.setStatus(1);
                            if (text.isEmpty()) {
                                text = getString(R.string.recognize_return_empty);
                                recognitionModel.setStatus(0);
                            }
                            recognitionModel.setText(text);
                            recognitionModel.setQuality(percentage);

                            // Counted only for finished results; onResume compares this count with
                            // 20.
                            prefUtil.saveInt("PREF_READY_FOR_VOTE", prefUtil.getInt("PREF_READY_FOR_VOTE", 0) + 1);
                        } else if (id > 0) {
                            // Expected end time is now plus the audio duration: a 600 s file
                            // queued at 12:00:00 gives 12:10:00, shown in the in-progress text
                            // with status 2.
                            Calendar calendar = Calendar.getInstance();
                            calendar.add(Calendar.SECOND, (int) recognizeParams.getAudioFileParams().getDuration());
                            recognitionModel.setDateEnd(calendar.getTime());
                            recognitionModel.setText(getString(R.string.recognize_in_progress, DateFormats.getFullShortDateFormat().format(calendar.getTime())));
                            recognitionModel.setStatus(2);
                            recognitionModel.setIdServerJob(id);
                        }

                        // Navigation needs the fragment in the foreground. Otherwise
                        // recognitionModel is kept, and onResume navigates with it when it has
                        // text.
                        if (dialog.isAdded() && dialog.isResumed()) {

                            dialog.updateMessage(getString(R.string.success));
                            dialog.dismissAllowingStateLoss();

                            Bundle bundle = new Bundle();
                            bundle.putParcelable("RecognitionModel", recognitionModel);
                            Navigation.findNavController(buttonStart).navigate(R.id.nav_recognize, bundle);
                            recognitionModel = null;
                        } else {
                            dialog.dismissAllowingStateLoss();
                        }
                    }

                    @Override
                    public void onNext(int messageId) {
                        Debug.Log("RECOGNIZE: onNext() messageId = " + messageId);
                        // On the wait-result step the label is refreshed from the locally stored
                        // available time.
                        if (messageId == R.string.dialog_loading_wait_result)
                            textViewAvailableTime.setText(getString(R.string.available_time_title, availableTime.getAvailableTimeString()));

                        if (dialog.isAdded()) {
                            dialog.updateMessage(getString(messageId));
                            // The upload mode is on only while the upload message is shown, and
                            // any later step turns it off.
                            dialog.startUpload(messageId == R.string.dialog_loading_upload_audio);
                        }
                    }

                    @Override
                    public void onError(RecognizeError error) {
                        // Dropping the model stops onResume from opening a failed result.
                        recognitionModel = null;
                        if (dialog.isAdded()) {
                            dialog.showError(error);
                            dialog.startUpload(false);
                        }
                        clearSelectFile();
                    }

                    @Override
                    public void onProgressUpdate(int percent) {
                        // Updates are skipped once the dialog is no longer added, such as after a
                        // cancel.
                        if (dialog.isAdded()) {
                            dialog.updateProgress(percent);
                        }
                    }
                });
            } catch (Exception e) {
                dialog.dismissAllowingStateLoss();
                Toast.makeText(requireContext(), R.string.home_error_format_file, Toast.LENGTH_LONG).show();
                e.printStackTrace();
            }
        }
    }

    /**
     * Only changes the look and enabled state; the chosen speaker text stays, and startRecognize
     * still sends it when the diarization group is visible.
     */
    private void enableSpeakers(boolean enable) {
        ColorStateList colorStateList = ColorStateList.valueOf(enable ? getResources().getColor(R.color.colorBlack60) : getResources().getColor(R.color.colorBlack30));
        textInputSpeakers.setDefaultHintTextColor(colorStateList);
        dropdownSpeakers.setEnabled(enable);
        textInputSpeakers.setEndIconVisible(enable);
    }

    private void selectLanguage(String language) {
        closeKeyboard();
        // The first call clears the text with filtering, and the second sets the language without
        // filtering, so the popup still lists every language.
        dropdownLanguage.setText("", true);
        dropdownLanguage.setText(language, false);

        // These visibilities decide what startRecognize sends: a hidden switch or group means no
        // punctuation or diarization setting.
        boolean showPunctuation = supportedLanguages.isAvailablePunctuation(language);
        if (showPunctuation)
            switchPunctuation.setVisibility(View.VISIBLE);
        else
            switchPunctuation.setVisibility(View.GONE);

        boolean showDiarization = supportedLanguages.isAvailableDiarization(language);

        if (showDiarization)
            groupDiarization.setVisibility(View.VISIBLE);
        else
            groupDiarization.setVisibility(View.GONE);
    }

    private void openFileChooser() {
        Debug.Log("openFileChooser()");
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("audio/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            startActivityForResult(Intent.createChooser(intent, "Select a File to Upload"), FILE_SELECT_CODE);
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(requireContext(), "Please install a File Manager.", Toast.LENGTH_SHORT).show();
        }
    }

    public void prependNewIntent(HelperForActionShare helperForActionShare) {
        this.helperForActionShare = helperForActionShare;

        String action = helperForActionShare.getAction();
        String type = helperForActionShare.getType();

        if (Intent.ACTION_SEND.equals(action) && type != null && (type.startsWith("audio/") || type.startsWith("*/")))
            prependFileFromShare();
    }

    private void prependFileFromShare() {

        try {
            // A null result or a FileNotFoundException shows a generic error toast.
            selectedFile = FilesUtil.saveTempFile(requireContext(), helperForActionShare.getUri());
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            selectedFile = null;
        }
        if (selectedFile == null) {
            Toast.makeText(requireContext(), R.string.error, Toast.LENGTH_SHORT).show();
        } else
            selectFile(selectedFile.getName());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Opens the chosen URI read-only, copies it through the descriptor to a temp file, closes
        // the descriptor and then checks the file.
        if ((requestCode == FILE_SELECT_CODE) && (resultCode == Activity.RESULT_OK)) {
            Uri uri = data.getData();

            try {
                ParcelFileDescriptor parcelFileDescriptor = requireContext().getContentResolver().openFileDescriptor(uri, "r");
                selectedFile = FilesUtil.saveTempFile(requireContext(), parcelFileDescriptor.getFileDescriptor(), uri);
                parcelFileDescriptor.close();
                selectFile(selectedFile.getName());

            } catch (IOException e) {
                e.printStackTrace();
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Processing of the selected file
     */
    private void selectFile(String path) {

        // Parses selectedFile; the path argument is only the text shown in the field. A file
        // longer than AvailableTime.MAX_SECONDS_FILE gets an error and disables start, and a
        // shorter one shows its rounded duration as helper text.
        layoutSelectFile.setHelperTextEnabled(true);
        if (selectedFile != null) {
            try {
                audioFileParams = new AudioFileParams(selectedFile.getAbsolutePath());
                selectFile.setText(path);
                if (audioFileParams.getDuration() > AvailableTime.MAX_SECONDS_FILE) {
                    layoutSelectFile.setError(getString(R.string.home_error_file_long, availableTime.getAroundTimeToString(audioFileParams.getDuration()), availableTime.getAroundTimeToString(AvailableTime.MAX_SECONDS_FILE)));
                    layoutSelectFile.setErrorEnabled(true);
                    buttonStart.setEnabled(false);
                } else {
                    layoutSelectFile.setErrorEnabled(false);
                    layoutSelectFile.setHelperText(availableTime.getAroundTimeToString(audioFileParams.getDuration()));
                    buttonStart.setEnabled(true);
                }

                // Checks the slow-connection banner again for the new file.
                checkLongFile();

            } catch (Exception e) {
                // A file that cannot be parsed leaves the previous audioFileParams in place and
                // shows the bad-format toast.
                e.printStackTrace();
                Toast.makeText(requireContext(), R.string.home_error_format_file, Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Set when the server's error text equals the need-update message, and never cleared. From
     * then on getUpdateAvailableTime returns at once.
     */
    private boolean needUpdateApp = false;

    /**
     * The language text must be a key of the languages map. The && skips the file check when the
     * language fails, so only the language error is shown then.
     */
    private boolean isReadyForRecognize() {
        boolean response = true;

        // check selected language
        if (supportedLanguages.getLanguages().get(dropdownLanguage.getText().toString()) != null) {
            layoutDropdownLanguage.setErrorEnabled(false);
        } else {
            layoutDropdownLanguage.setError(getString(R.string.home_error_language_not_select));
            layoutDropdownLanguage.setErrorEnabled(true);
            response = false;
        }

        // check availability
        return response && isAudioFileReady();
    }

    /**
     * Three paths. With no params yet, it parses the file and reaches the final return true.
     * Params with a missing file fail. Otherwise the duration must fit the available time, or the
     * link to nav_available is shown.
     */
    private boolean isAudioFileReady() {

        // check selected audio file
        String filePath = selectedFile != null ? selectedFile.getAbsolutePath() : "";

        if (!filePath.isEmpty()) {
            File audioFile = new File(filePath);

            if (audioFileParams == null) {
                try {
                    audioFileParams = new AudioFileParams(filePath);
                } catch (Exception e) {
                    App.getInstance().getCrashInterface().setCustomKey("fileName", filePath);
                    e.printStackTrace();
                    layoutSelectFile.setError(getString(R.string.home_error_file_not_select));
                    return false;
                }
            } else if (!audioFile.exists()) {
                layoutSelectFile.setError(getString(R.string.home_error_file_not_select));
                return false;
            } else {

                // check available time
                if (!availableTime.checkAvailableTime(audioFileParams.getDuration())) {
                    textViewErrorAvailable.setVisibility(View.VISIBLE);
                    return false;
                } else {
                    textViewErrorAvailable.setVisibility(View.GONE);
                }
                layoutSelectFile.setErrorEnabled(true);
                return true;
            }
        } else {
            layoutSelectFile.setError(getString(R.string.home_error_file_not_select));
            return false;
        }
        return true;
    }

    /**
     * Shows the banner only for connection status 2 with an existing file of at least
     * AvailableTime.LONG_SECONDS_FILE seconds. With no params, the banner is left as it is.
     */
    private void checkLongFile() {
        if (audioFileParams != null) {
            File file = new File(audioFileParams.getFilePath());
            if (NetworkUtil.getConnectivityStatus(requireContext()) == 2 && file.exists() && audioFileParams != null && audioFileParams.getDuration() >= AvailableTime.LONG_SECONDS_FILE) {
                textViewErrorBadInternet.setVisibility(View.VISIBLE);
            } else {
                textViewErrorBadInternet.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Status 0 shows the no-internet error and disables start; 1 clears both errors; 2 runs
     * checkLongFile, which may show the slow-connection warning. For 1 and 2 the start button is
     * enabled, unless the file is over 6 h, and the available time is requested.
     */
    private Runnable timeUpdaterRunnable = new Runnable() {
        // Runs on the main looper, so it can touch views; onPause removes it before the fragment
        // stops.
        public void run() {
            Debug.Log("timeUpdaterRunnable run()");
            // according to the connection status, it changes the error views and the start button
            switch (NetworkUtil.getConnectivityStatus(requireContext())) {
                case 0:
                    textViewErrorBadInternet.setVisibility(View.GONE);
                    textViewErrorNotInternet.setVisibility(View.VISIBLE);
                    buttonStart.setEnabled(false);
                    break;
                case 1:
                    textViewErrorBadInternet.setVisibility(View.GONE);
                    textViewErrorNotInternet.setVisibility(View.GONE);
                    // A file over the 6 h limit keeps start disabled, as selectFile left it.
                    buttonStart.setEnabled(audioFileParams == null || audioFileParams.getDuration() <= AvailableTime.MAX_SECONDS_FILE);
                    getUpdateAvailableTime();
                    break;
                case 2:
                    textViewErrorNotInternet.setVisibility(View.GONE);

                    checkLongFile();

                    buttonStart.setEnabled(audioFileParams == null || audioFileParams.getDuration() <= AvailableTime.MAX_SECONDS_FILE);
                    getUpdateAvailableTime();
                    break;
            }
            // repeat the check every 3 seconds
            mHandler.postDelayed(this, 3000);
        }
    };

    /**
     * Resets only the field, the helper text and selectedFile; audioFileParams is kept.
     */
    private void clearSelectFile() {

        selectFile.setText("");
        layoutSelectFile.setHelperTextEnabled(false);
        selectedFile = null;
    }

    /**
     * Hides the keyboard using the focused view's window token, then removes focus from the
     * language field so it does not reopen.
     */
    private void closeKeyboard() {
        InputMethodManager imm = (InputMethodManager) requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        View focus = requireActivity().getCurrentFocus();

        if (imm != null && focus != null) {
            imm.hideSoftInputFromWindow(
                    focus.getWindowToken(), 0);
        }
        dropdownLanguage.clearFocus();
    }

    /**
     * Gates the server fetch; initData clears it and onResume sets it.
     */
    private boolean needLoadTime = true;

    /**
     * Method for automatically checking account minutes
     */
    private void getUpdateAvailableTime() {

        if (needUpdateApp || textViewAvailableTime.getVisibility() != View.GONE)
            return;

        if (getChildFragmentManager().findFragmentByTag("DialogFragment") != null)
            return;

        if (!needLoadTime)
            return;

        ServerApi api = ServerApi.getInstance(requireContext());
        api.getAvailableTime(new ServerResponse() {
            @Override
            public void onSuccess(JSONObject result) {
                if (result != null) {
                    // A missing "value" counts as 0 available points. The progress bar is hidden
                    // whether or not a result came.
                    long available = result.optLong("value", 0);
                    availableTime.setAvailablePoints(available);
                    textViewAvailableTime.setText(getString(R.string.available_time_title, availableTime.getAvailableTimeString()));
                    textViewAvailableTime.setVisibility(View.VISIBLE);
                }
                progressBarLoadTime.setVisibility(View.GONE);
            }

            @Override
            public void onError(final com.mitenix.audiototext.utils.errors.Error error) {
                try {
                    // if there are no problems with the Internet
                    if (NetworkUtil.getConnectivityStatus(requireContext()) != 0) {

                        // Reusing the "DialogFragment" tag keeps errors to one dialog at a time
                        // and also blocks new fetches while it is shown.
                        if (getChildFragmentManager().findFragmentByTag("DialogFragment") == null) {
                            DialogError dialogError = new DialogError();
                            dialogError.setError(error);

                            if (error.getErrorText().equals(getString(R.string.dialog_error_error_need_update))) {
                                needUpdateApp = true;
                            }
                            try {
                                dialogError.show(getChildFragmentManager(), "DialogFragment");
                            } catch (Exception e) {
                                App.getInstance().getCrashInterface().recordException(e);
                            }
                        }
                    }
                    progressBarLoadTime.setVisibility(View.GONE);
                } catch (IllegalStateException ex) {
                    App.getInstance().getCrashInterface().recordException(ex);
                }
            }
        }, false);
    }
}
