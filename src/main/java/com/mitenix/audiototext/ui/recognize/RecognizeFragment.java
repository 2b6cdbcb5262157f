/*
 * Shows one recognition record as editable text pages, reflects its status, and lets the user
 * save, share or export it. onViewCreated runs initData, which reads the model from the arguments,
 * splits its text into pages and inserts records not yet stored. Each onResume runs checkStatus,
 * which shows a parsed server error, shows the finished text with a coloured quality bar, or polls
 * the server through LongAudioResult while a countdown fills the text field. The pages list and
 * currentPage are shared by all actions: each one writes the visible text back into pages before
 * joining them into the model. Database calls run on the io scheduler and report on the main
 * thread through the inner observers, which change the screen only while the fragment is added and
 * resumed.
 */
package com.mitenix.audiototext.ui.recognize;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.method.KeyListener;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.navigation.Navigation;
import androidx.navigation.fragment.NavHostFragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mitenix.audiototext.App;
import com.mitenix.audiototext.R;
import com.mitenix.audiototext.database.RecognitionDao;
import com.mitenix.audiototext.database.models.RecognitionModel;
import com.mitenix.audiototext.utils.AvailableTime;
import com.mitenix.audiototext.utils.DateFormats;
import com.mitenix.audiototext.utils.PrefUtil;
import com.mitenix.audiototext.utils.dialogs.DialogError;
import com.mitenix.audiototext.utils.dialogs.DialogExport;
import com.mitenix.audiototext.utils.errors.ServerError;
import com.mitenix.audiototext.utils.recognize.LongAudioResult;
import com.mitenix.audiototext.utils.server.ServerResponse;
import com.mitenix.audiototext.utils.supports.Debug;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableMaybeObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class RecognizeFragment extends Fragment {

    @BindView(R.id.imageButtonNext)
    ImageButton imageButtonNext;
    @BindView(R.id.imageButtonPrev)
    ImageButton imageButtonPrev;
    @BindView(R.id.textInputFieldName)
    TextInputEditText textInputFieldName;
    @BindView(R.id.progressBarQuality)
    ProgressBar progressBarQuality;
    @BindView(R.id.textViewPages)
    TextView textViewPages;
    @BindView(R.id.viewStatus)
    View viewStatus;
    @BindView(R.id.imageButtonQualityInfo)
    MaterialButton imageButtonQualityInfo;
    @BindView(R.id.textViewQuality)
    TextView textViewQuality;
    @BindView(R.id.textInputFieldText)
    TextInputEditText textInputFieldText;

    /**
     * The model text as returned by getTextInPages for the configured page size. Edits to the
     * visible page exist only in textInputFieldText until some action writes them back at
     * currentPage.
     */
    private ArrayList<String> pages;
    private PrefUtil prefUtil;
    private RecognitionModel recognitionModel;
    /**
     * Index into pages, starting at 0. shiftLeft and shiftRight only move it when the new index
     * stays within 0 to pages.size() - 1.
     */
    private int currentPage = 0;
    /**
     * Read from the arguments. When false, a back press also navigates to the history screen after
     * leaving this one.
     */
    private boolean fromHistory;
    private RecognitionDao recognitionDao = App.getInstance().getDatabase().recognitionDao();
    /**
     * Collects the database subscriptions started by this fragment.
     */
    private final CompositeDisposable mDisposable = new CompositeDisposable();

    /**
     * At most one timer is kept. It is cancelled when waitText starts a new one, when the server
     * result arrives and in onDestroy.
     */
    private CountDownTimer countDownTimer;
    private ServerResponse serverResponse;
    private LongAudioResult longAudioResult;

    /**
     * Set true in initData and false after a successful insert or update. This stops onPause from
     * saving again once a save has already gone through.
     */
    private boolean saveOnPause;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_recognize, container, false);
        // Fills the @BindView fields from the inflated view. initData depends on this having
        // happened, since it runs later in onViewCreated.
        ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling stops a pending countdown from writing into the text field after the fragment
        // is gone.
        if (countDownTimer != null)
            countDownTimer.cancel();
    }

    @Override
    public void onPause() {
        // Autosave runs only when the preference is on, no save has succeeded yet, and the record
        // already has a database id. Records still at id 0 are never saved here.
        if (prefUtil.getBoolean("PREF_AUTOSAVE_CHANGE", false) && saveOnPause && recognitionModel.getId() != 0)
            actionSave();

        // Server polling stops while the screen is paused. The checkStatus call in onResume starts
        // it again.
        if (longAudioResult != null)
            longAudioResult.stop();

        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs on every resume, so the status colour, the text and the polling are rebuilt each
        // time the screen returns.
        checkStatus();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Done here instead of in onCreateView so the views bound by ButterKnife already exist.
        initData();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, onCreateOptionsMenu and onOptionsItemSelected are not called for this
        // fragment.
        setHasOptionsMenu(true);

        OnBackPressedCallback callback = new OnBackPressedCallback(true /* enabled by default */) {
            @Override
            public void handleOnBackPressed() {
                // Leaves this screen. When it was not opened from the history screen, it then
                // opens history, so going back from a fresh result ends on the history list.
                Navigation.findNavController(textInputFieldName).popBackStack();
                if (!fromHistory)
                    Navigation.findNavController(textInputFieldName).navigate(R.id.nav_history);
            }
        };
        // Registered with this fragment as lifecycle owner, so the dispatcher applies it only
        // while the fragment is started and drops it when the fragment is destroyed.
        requireActivity().getOnBackPressedDispatcher().addCallback(this, callback);
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        // Export is shown only below Android Q (API 29). Save and share are always shown.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q)
            menu.findItem(R.id.action_export).setVisible(true);

        menu.findItem(R.id.action_save).setVisible(true);
        menu.findItem(R.id.action_share).setVisible(true);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_share:
                actionShare();
                break;
            case R.id.action_save:
                actionSave();
                break;
            case R.id.action_export:
                actionExport();
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    private void initData() {
        // The arguments must carry a "RecognitionModel" parcelable. "FromHistory" defaults to
        // false when absent.
        recognitionModel = getArguments().getParcelable("RecognitionModel");
        fromHistory = getArguments().getBoolean("FromHistory", false);
        prefUtil = new PrefUtil(requireContext());
        saveOnPause = true;

        textInputFieldName.setText(recognitionModel.getName());

        imageButtonQualityInfo.setOnClickListener(view -> {
            NavHostFragment.findNavController(this)
                    .navigate(R.id.dialogQuality);
        });

        // The page size comes from the PREF_CHARACTERS_ON_PAGE preference, falling back to the
        // max_characters_on_page integer resource.
        pages = recognitionModel.getTextInPages(prefUtil.getInt("PREF_CHARACTERS_ON_PAGE", getResources().getInteger(R.integer.max_characters_on_page)));
        changePage();

        imageButtonPrev.setOnClickListener(e -> shiftLeft());
        imageButtonNext.setOnClickListener(e -> shiftRight());

        // A record with id 0 is not yet in the database. When history is enabled it is inserted in
        // the background; the observer, built without close, stores the new id so later saves
        // update the row instead of inserting again.
        if (prefUtil.getBoolean("PREF_HISTORY_ENABLE", true) && recognitionModel.getId() == 0)
            mDisposable.add(recognitionDao.insert(recognitionModel)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(new InsertRecognitionObserver()));

        // Created last, but before onResume runs checkStatus, which uses it, and before onPause,
        // which stops it.
        longAudioResult = new LongAudioResult();
    }

    private void checkStatus() {
        // Status 0 is shown as an error, 1 as finished text, and any other value as still waiting.
        switch (recognitionModel.getStatus()) {
            case 0:
                viewStatus.setBackgroundColor(getResources().getColor(R.color.colorError));

                try {
                    // For status 0 the model text holds JSON with error_code and error_message.
                    // These build a ServerError whose readable text replaces the model text and is
                    // repaged. If the text is not JSON, only the stack trace is printed and the
                    // display is left as it was.
                    JSONObject jsonError = new JSONObject(recognitionModel.getText());
                    ServerError error = new ServerError(jsonError.optInt("error_code"), requireContext(), new Exception(jsonError.optString("error_message")));

                    recognitionModel.setText(error.getErrorText());
                    pages = recognitionModel.getTextInPages(prefUtil.getInt("PREF_CHARACTERS_ON_PAGE", getResources().getInteger(R.integer.max_characters_on_page)));
                    changePage();

                    textViewQuality.setText(getString(R.string.quality_count, String.valueOf(0)));

                    DialogError dialogError = new DialogError();
                    dialogError.setError(error);
                    dialogError.show(getChildFragmentManager(), "DialogError");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case 1:
                viewStatus.setBackgroundColor(getResources().getColor(R.color.colorSuccess));

                // Unsaved edits are kept: the pages are rebuilt from the text as shown, and the
                // page stays, or moves to the last one when the edits left fewer.
                pages.set(currentPage, textInputFieldText.getText().toString());
                recognitionModel.setText(pages);
                pages = recognitionModel.getTextInPages(prefUtil.getInt("PREF_CHARACTERS_ON_PAGE", getResources().getInteger(R.integer.max_characters_on_page)));
                currentPage = Math.min(currentPage, pages.size() - 1);
                changePage();

                // The quality is scaled to a 0 to 100 bar value, and the label shows it divided
                // back. For example, a quality of 0.75 gives progress 75 and the label "0.75".
                int qualityProgress = (int) (100f * recognitionModel.getQuality());
                progressBarQuality.setProgress(qualityProgress);
                textViewQuality.setText(getString(R.string.quality_count, String.valueOf(qualityProgress / 100f)));

                // Tint goes from red (low quality) through yellow to green (high quality)
                double redFactor = 2.0f * (1.0f - recognitionModel.getQuality());
                double greenFactor = 2.0f * recognitionModel.getQuality();

                // Each channel is capped at 255. Example with quality 0.75: redFactor 0.5 gives
                // red 127, and greenFactor 1.5 gives 382, capped to green 255, for rgb(127, 255,
                // 0). A quality of 0.5 gives 255 on both channels, which is yellow.
                int red = Math.min((int) (redFactor * 255.0), 255);
                int green = Math.min((int) (greenFactor * 255.0), 255);

                ColorStateList qualityColorTint = ColorStateList.valueOf(Color.rgb(red, green, 0));
                progressBarQuality.setProgressTintList(qualityColorTint);

                break;
            default:
                viewStatus.setBackgroundColor(getResources().getColor(R.color.colorWait));

                textViewQuality.setText(getString(R.string.quality_count, String.valueOf(0)));

                // Called by LongAudioResult with each server reply. A null or empty list from
                // updateAndGetList means the job is not done, so the method returns and polling
                // goes on.
                serverResponse = new ServerResponse() {
                    @Override
                    public void onSuccess(@NonNull JSONObject jsonObject) {
                        Debug.Log("RecognizeFragment jsonObject = " + jsonObject);

                        List<RecognitionModel> recognitionModels = longAudioResult.updateAndGetList(jsonObject.optJSONArray("list"));

                        if (recognitionModels == null || recognitionModels.size() == 0)
                            return;

                        // On a result, polling stops and the first item's text, status and quality
                        // are copied into the model. The row is then updated by server job id, and
                        // the observer reruns checkStatus so the screen redraws for the new
                        // status.
                        longAudioResult.stop();
                        recognitionModel.setText(recognitionModels.get(0).getText());
                        recognitionModel.setStatus(recognitionModels.get(0).getStatus());
                        recognitionModel.setQuality(recognitionModels.get(0).getQuality());

                        mDisposable.add(recognitionDao.update(recognitionModel.getText(), recognitionModel.getStatus(), recognitionModel.getQuality(), recognitionModel.getIdServerJob())
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribeWith(new UpdateRecognitionFromServerObserver()));

                        pages = recognitionModel.getTextInPages(prefUtil.getInt("PREF_CHARACTERS_ON_PAGE", getResources().getInteger(R.integer.max_characters_on_page)));
                        changePage();

                        // Cancelled so the countdown stops overwriting the newly shown text.
                        if (countDownTimer != null)
                            countDownTimer.cancel();

                        // The last history update time is recorded only when getCurrentUser() is
                        // non-null.
                        if (App.getInstance().getCurrentUser() != null) {
                            App.getInstance().getSettingsUtil().saveLastHistoryUpdateTime(System.currentTimeMillis());
                        }
                    }

                    @Override
                    public void onError(@NonNull com.mitenix.audiototext.utils.errors.Error error) {
                        Debug.Log("error = " + error);
                        // A failed poll ends polling until the next resume restarts it through
                        // checkStatus.
                        longAudioResult.stop();
                    }
                };
                // Only this one record is queued before polling starts.
                longAudioResult.updateNeededResultArray(Collections.singletonList(recognitionModel));
                longAudioResult.startGetResult(serverResponse);

                waitText();
                break;
        }
    }

    private void shiftLeft() {
        // The visible text is stored at the old index before moving, so edits survive paging.
        // Nothing happens on the first page.
        if (currentPage > 0) {
            pages.set(currentPage, textInputFieldText.getText().toString());
            currentPage--;
            changePage();
        }
    }

    private void shiftRight() {
        // Same as shiftLeft, mirrored: nothing happens on the last page.
        if (currentPage < pages.size() - 1) {
            pages.set(currentPage, textInputFieldText.getText().toString());
            currentPage++;
            changePage();
        }
    }

    private void changePage() {
        // The field's current key listener is put in its tag and set back after the new text.
        textInputFieldText.setTag(textInputFieldText.getKeyListener());

        // Finished text is left-aligned, and the field is cleared first so an empty pages list
        // leaves it blank. Other statuses read pages at currentPage directly, so pages must hold
        // that index.
        if (recognitionModel.getStatus() == 1) {
            textInputFieldText.setText("");
            if (pages.size() > 0)
                textInputFieldText.setText(pages.get(currentPage));
            textInputFieldText.setGravity(Gravity.START | Gravity.LEFT);
            textInputFieldText.setKeyListener((KeyListener) textInputFieldText.getTag());
        } else {
            textInputFieldText.setText(pages.get(currentPage));
            textInputFieldText.setGravity(Gravity.CENTER_HORIZONTAL);
            textInputFieldText.setKeyListener((KeyListener) textInputFieldText.getTag());
        }
        // The counter is one-based: currentPage 0 with three pages shows page 1 of 3.
        textViewPages.setText(getString(R.string.recognize_pages, currentPage + 1, pages.size()));
    }

    /**
     * The current page's edits are written back and all pages are joined into the model text
     * before sharing; the edited name is the subject.
     */
    private void actionShare() {
        pages.set(currentPage, textInputFieldText.getText().toString());
        recognitionModel.setText(pages);
        recognitionModel.setName(textInputFieldName.getText().toString());

        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_TEXT, recognitionModel.getText());
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, recognitionModel.getName());
        sendIntent.setType("text/plain");

        // The system chooser is opened with no title.
        Intent shareIntent = Intent.createChooser(sendIntent, null);
        startActivity(shareIntent);
    }

    private void waitText() {
        // Runs only for status 2 with an end date still in the future. The timer lasts the
        // remaining milliseconds and ticks every second.
        if (recognitionModel.getStatus() == 2 && recognitionModel.getDateEnd().getTime() > System.currentTimeMillis()) {
            AvailableTime availableTime = new AvailableTime(requireContext());
            long timeToFinish = recognitionModel.getDateEnd().getTime() - System.currentTimeMillis();

            // A timer from an earlier resume counts from its own start, so it gives way to a new one.
            if (countDownTimer != null)
                countDownTimer.cancel();
            countDownTimer = new CountDownTimer(timeToFinish, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        // Each tick replaces the whole field text with the end date and the
                        // remaining whole seconds. Integer division floors these: 89999 ms left
                        // shows 89 seconds.
                        String textCountDown = getString(R.string.recognize_in_progress, DateFormats.getFullShortDateFormat().format(recognitionModel.getDateEnd().getTime()));
                        textCountDown += "\n\n" + getString(R.string.recognize_in_progress_counter, availableTime.getTimeToString(millisUntilFinished / 1000));

                        textInputFieldText.setText(textCountDown);
                    }

                    @Override
                    public void onFinish() {

                    }
                }.start();
        }
    }

    private void actionExport() {
        DialogExport dialogExport = new DialogExport();
        // The current page's edits, the joined pages and the edited name are copied into the model
        // the dialog receives.
        pages.set(currentPage, textInputFieldText.getText().toString());
        recognitionModel.setText(pages);
        recognitionModel.setName(textInputFieldName.getText().toString());
        // The dialog is handed this same model instance.
        dialogExport.setRecognitionModel(recognitionModel);
        dialogExport.show(getChildFragmentManager(), "DialogExport");
    }

    private void actionSave() {
        // With no pages there is no page to write back into, so nothing is saved.
        if (pages == null || pages.size() == 0)
            return;

        pages.set(currentPage, textInputFieldText.getText().toString());
        recognitionModel.setText(pages);
        recognitionModel.setName(textInputFieldName.getText().toString());

        // New records are inserted, and the screen closes on success. Existing ones are updated
        // whole by their own row (local id), name included; UpdateRecognitionObserver closes the
        // screen on completion.
        if (recognitionModel.getId() == 0)
            mDisposable.add(recognitionDao.insert(recognitionModel)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(new InsertRecognitionObserver(true)));
        else
            mDisposable.add(recognitionDao.update(Collections.singletonList(recognitionModel)).<Integer>toMaybe()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(new UpdateRecognitionObserver()));
    }

    /**
     * Raw observer for the insert. onSuccess receives the new row id and casts it to Long. The
     * close flag chooses between leaving the screen with a success toast and staying with a
     * saved-to-history toast.
     */
    private final class InsertRecognitionObserver extends DisposableMaybeObserver {
        boolean close = false;

        public InsertRecognitionObserver() {
        }

        public InsertRecognitionObserver(boolean close) {
            this.close = close;
        }

        @Override
        public void onSuccess(@NonNull Object o) {
            // Everything except the log happens only while the fragment is added and resumed,
            // including storing the id and clearing saveOnPause.
            if (isAdded() && isResumed()) {
                recognitionModel.setId((Long) o);
                saveOnPause = false;
                if (close) {
                    Navigation.findNavController(textViewPages).popBackStack();
                    Toast.makeText(requireContext(), R.string.success, Toast.LENGTH_SHORT).show();
                } else
                    Toast.makeText(requireContext(), R.string.recognize_save_in_history, Toast.LENGTH_SHORT).show();
            }
            Debug.Log("INSERT onSuccess() object = " + o);
        }

        @Override
        public void onError(@NonNull Throwable e) {
            if (isAdded() && isResumed()) {
                Toast.makeText(requireContext(), R.string.error, Toast.LENGTH_SHORT).show();
            }
            Debug.Log("INSERT OR UPDATE ERROR", e);
        }

        @Override
        public void onComplete() {
            Debug.Log("INSERT onComplete()");
        }
    }

    /**
     * The update is a Completable turned into a Maybe, which completes without a value. Success is
     * therefore handled in onComplete, and onSuccess stays empty.
     */
    private final class UpdateRecognitionObserver extends DisposableMaybeObserver<Integer> {
        boolean close = false;

        public UpdateRecognitionObserver() {
        }

        public UpdateRecognitionObserver(boolean close) {
            this.close = close;
        }

        @Override
        public void onSuccess(@NonNull Integer integer) {

        }

        @Override
        public void onError(@NonNull Throwable e) {
            // On failure, an error toast is shown and the screen is still closed.
            if (isAdded() && isResumed()) {
                Toast.makeText(requireContext(), R.string.error, Toast.LENGTH_SHORT).show();
                Navigation.findNavController(textViewPages).popBackStack();
            }
            Debug.Log("INSERT OR UPDATE ERROR", e);
        }

        @Override
        public void onComplete() {
            // On success the screen closes and autosave is turned off for it.
            if (isAdded() && isResumed()) {
                Toast.makeText(requireContext(), R.string.success, Toast.LENGTH_SHORT).show();
                Navigation.findNavController(textViewPages).popBackStack();
                saveOnPause = false;
            }
            Debug.Log("INSERT OR UPDATE SUCCESS");
        }
    }

    /**
     * Handles the row update made when a server result arrives.
     */
    private final class UpdateRecognitionFromServerObserver extends DisposableMaybeObserver<Integer> {

        public UpdateRecognitionFromServerObserver() {
        }

        @Override
        public void onSuccess(@NonNull Integer integer) {
            // Rerunning checkStatus redraws the screen for the status just stored. Any status
            // other than 0 or 1 starts polling again.
            if (isAdded() && isResumed()) {
                checkStatus();
            }
            Debug.Log("INSERT OR UPDATE SUCCESS");
        }

        @Override
        public void onError(@NonNull Throwable e) {
            if (isAdded() && isResumed())
                Toast.makeText(requireContext(), R.string.error, Toast.LENGTH_SHORT).show();

            Debug.Log("INSERT OR UPDATE ERROR", e);
        }

        @Override
        public void onComplete() {

        }
    }

}
