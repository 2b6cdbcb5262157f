/*
 * Lists saved recognitions, lets the user open or delete them, and fetches results through
 * LongAudioResult. Each list the view-model's LiveData emits goes to the adapter, to the empty
 * text and to LongAudioResult. One shared ServerResponse turns fetched results into database
 * updates, and those changes return through the same LiveData. Fetching restarts on resume and
 * stops on pause. Pulling the list down past a limit also starts it, with the progress bar
 * following the finger. Deletes of one record or of all go through a confirmation dialog and
 * report back with toasts.
 */
package com.mitenix.audiototext.ui.history;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mitenix.audiototext.App;
import com.mitenix.audiototext.R;
import com.mitenix.audiototext.database.models.RecognitionModel;
import com.mitenix.audiototext.utils.adapters.AdapterHistoryRecyclerView;
import com.mitenix.audiototext.utils.recognize.LongAudioResult;
import com.mitenix.audiototext.utils.server.ServerResponse;
import com.mitenix.audiototext.utils.supports.Debug;

import io.reactivex.observers.DisposableCompletableObserver;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class HistoryFragment extends Fragment {

    /**
     * Scoped to the activity, so the same instance serves this fragment when its view is rebuilt.
     */
    private HistoryViewModel historyViewModel;

    /**
     * Resting Y of the progress bar; every reset animation returns the bar's translation to it.
     */
    private float barLoadingResultStartPosition;
    /**
     * Offset reached by the current pull; the release compares it with 300.
     */
    private float biasYLoadingBar = 0;
    /**
     * Finger Y recorded at the first move at the top of the list; 0 means none has been recorded,
     * and each release sets it back to 0.
     */
    private float lastPositionY = 0;

    @BindView(R.id.recyclerViewHistory)
    RecyclerView listHistory;
    @BindView(R.id.textViewEmpty)
    TextView textViewEmpty;
    @BindView(R.id.relative)
    RelativeLayout relativeLayout;
    @BindView(R.id.progressBarLoadingResult)
    ProgressBar progressBarLoadingResult;

    private AdapterHistoryRecyclerView adapterHistoryRecyclerView;

    /**
     * One callback shared by every startGetResult call, whether it comes from onResume or from a
     * pull.
     */
    private ServerResponse serverResponse;
    /**
     * Created on the first LiveData emission, so it is null until data arrives; onPause and
     * onResume check for that.
     */
    private LongAudioResult longAudioResult;

    public View onCreateView(
            @NonNull LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState
    ) {

        // Obtained here rather than in initData because serverResponse and the observer below need
        // it.
        historyViewModel =
                new ViewModelProvider(requireActivity()).get(HistoryViewModel.class);
        View root = inflater.inflate(R.layout.fragment_history, container, false);

        adapterHistoryRecyclerView = new AdapterHistoryRecyclerView(this);
        serverResponse = new ServerResponse() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                Debug.Log("jsonObject = " + jsonObject);
                // LongAudioResult reads the response's "list" array; a null return skips both
                // stopping and saving.
                ArrayList<RecognitionModel> updatedModels = longAudioResult.updateAndGetList(jsonObject.optJSONArray("list"));
                if(updatedModels != null) {
                    // Stops fetching and writes the changed models; the database change then makes
                    // the history list emit again.
                    longAudioResult.stop();
                    historyViewModel.updateRecognitions(new UpdateRecognitionObserver(), updatedModels);
                }
                // The bar is sent back on every success, whether or not anything changed.
                progressBarLoadingResult.animate().translationY(barLoadingResultStartPosition).setDuration(300);

                // The update time is saved only when getCurrentUser is non-null.
                if (App.getInstance().getCurrentUser() != null)
                    App.getInstance().getSettingsUtil().saveLastHistoryUpdateTime(System.currentTimeMillis());
            }

            @Override
            public void onError(com.mitenix.audiototext.utils.errors.Error error) {
                Debug.Log("error = " + error);
                // On failure fetching stops and only the bar is reset; nothing is written.
                longAudioResult.stop();
                progressBarLoadingResult.animate().translationY(barLoadingResultStartPosition).setDuration(300);
            }
        };

        historyViewModel.getHistory().observe(
                getViewLifecycleOwner(), list -> {
                    Debug.Log("list history update");
                    adapterHistoryRecyclerView.updateData(list);

                    // Built on the first emission, it then receives every later list, including
                    // lists caused by its own updates.
                    if (longAudioResult == null) {
                        longAudioResult = new LongAudioResult();
                    }
                    longAudioResult.updateNeededResultArray(list);

                    // An empty list shows the empty text; any other size hides it with GONE.
                    if(list.size() == 0) {
                        textViewEmpty.setVisibility(View.VISIBLE);
                    } else {
                        textViewEmpty.setVisibility(View.GONE);
                    }
                });

        // Binding comes after the observer is registered, which works because LiveData delivers
        // only once the view lifecycle has started, and by then the views are bound.
        ButterKnife.bind(this, root);
        return root;
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initData();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed for onCreateOptionsMenu to be called, which is where the delete-all item is
        // shown.
        setHasOptionsMenu(true);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops fetching while the screen is hidden, once a list has arrived.
        if (longAudioResult != null) {
            longAudioResult.stop();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restarts fetching with the shared callback each time the screen returns, provided a list
        // has already arrived.
        if (longAudioResult != null) {
            longAudioResult.updateNeededResultArray(null);
            longAudioResult.startGetResult(serverResponse);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // findItem expects the delete-all item to be present in the menu already; this fragment
        // only makes it visible.
        menu.findItem(R.id.action_delete_all).setVisible(true);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_delete_all) {
            // Offers to delete every record the adapter currently holds.
            showDialogDelete(adapterHistoryRecyclerView.getData());
        }
        return super.onOptionsItemSelected(item);
    }

    private void initData() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(requireContext());

        listHistory.setLayoutManager(linearLayoutManager);
        listHistory.setAdapter(adapterHistoryRecyclerView);

        // Both values start from the bar's Y as read here, before any touch.
        biasYLoadingBar = barLoadingResultStartPosition = progressBarLoadingResult.getY();

        listHistory.setOnTouchListener((v, event) -> {
            // Forwarded first so the list still scrolls, because this listener consumes every
            // event by returning true.
            v.onTouchEvent(event);
            switch (event.getAction()) {

                case MotionEvent.ACTION_DOWN: {
                    // Each touch starts a new pull.
                    biasYLoadingBar = barLoadingResultStartPosition;
                    return true;
                }

                case MotionEvent.ACTION_MOVE: // движение
                    // A pull counts only while the list is at its top and cannot scroll up.
                    if (!v.canScrollVertically(-1)) {

                        // The first move records the finger Y, and later moves give start +
                        // (currentY - lastPositionY). Example: start 0 and recorded 200. A finger
                        // at 480 gives 280, which moves the bar. A finger at 560 gives 360, which
                        // leaves the bar in place but starts a fetch on release.
                        if (lastPositionY == 0) {
                            lastPositionY = event.getY();
                        } else {
                            biasYLoadingBar = barLoadingResultStartPosition + event.getY() - lastPositionY;
                        }
                        if (biasYLoadingBar < 300) {
                            progressBarLoadingResult.setTranslationY(biasYLoadingBar);
                        }
                    }
                    return true;

                case MotionEvent.ACTION_UP: // отпускание
                    // Clears the recorded Y so the next pull measures from its own first move.
                    lastPositionY = 0;
                    if (biasYLoadingBar > 300) {
                        // Relies on longAudioResult having been created by the first emission. A
                        // false return means no fetch began, so the bar is sent back at once;
                        // otherwise serverResponse sends it back.
                        if (!longAudioResult.startGetResult(serverResponse)) {
                            progressBarLoadingResult.animate().translationY(barLoadingResultStartPosition).setDuration(300);
                        }
                    } else {
                        progressBarLoadingResult.animate().translationY(barLoadingResultStartPosition).setDuration(300);
                    }

                    return true;
            }
            return true;
        });

    }

    /**
     * Wraps one record in a list so single and bulk deletes share the same dialog.
     */
    public void startDelete(RecognitionModel recognitionModel) {
        List<RecognitionModel> list = new ArrayList<>();
        list.add(recognitionModel);
        showDialogDelete(list);
    }

    private void showDialogDelete(List<RecognitionModel> recognitionModels) {
        AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());

        // The message names all records by default. When the list holds exactly one record, even
        // from delete-all, it shows that record's name cut to 100 characters; for example, a
        // 150-character name keeps characters 0 to 99.
        String name = this.getString(R.string.history_delete_forever_all);
        if(recognitionModels.size() == 1) {
            name = recognitionModels.get(0).getName();
            if(name.length() > 100) {
                name = name.substring(0,100);
            }
        }

        builder.setMessage(this.getString(R.string.history_delete_forever_text, name));

        builder.setNegativeButton(R.string.cancel,
                (dialog, id) -> dialog.cancel());

        // The delete runs only on OK, on the list captured when the dialog was built.
        builder.setPositiveButton(R.string.ok, (dialog, id) -> {
            historyViewModel.deleteRecognition(new DeleteRecognitionObserver(), recognitionModels);
            dialog.cancel();
        });

        builder.show();
    }

    /**
     * Opens the recognize screen with the record and a FromHistory flag, using the nav controller
     * found from the list view.
     */
    public void startOpen(RecognitionModel recognitionModel) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("RecognitionModel", recognitionModel);
        bundle.putBoolean("FromHistory", true);
        Navigation.findNavController(listHistory).navigate(R.id.nav_recognize, bundle);
    }

    /**
     * The delete can end after the screen is left; no toast is shown then.
     */
    private final class DeleteRecognitionObserver extends DisposableCompletableObserver {

        @Override
        public void onComplete() {
            if (getContext() != null)
                Toast.makeText(
                        requireContext(),
                        R.string.success,
                        Toast.LENGTH_SHORT
                ).show();
            Debug.Log("DELETE SUCCESS");
        }

        @Override
        public void onError(@NonNull Throwable e) {
            if (getContext() != null)
                Toast.makeText(
                        requireContext(),
                        R.string.error,
                        Toast.LENGTH_SHORT
                ).show();
            Debug.Log("DELETE ERROR", e);
        }

    }

    /**
     * Reports the bulk update. If the fragment is no longer attached, requireContext throws
     * IllegalStateException, which is sent to the crash reporter in place of the toast.
     */
    private final class UpdateRecognitionObserver extends DisposableCompletableObserver {

        @Override
        public void onComplete() {
            try {
                Toast.makeText(
                        requireContext(),
                        R.string.update,
                        Toast.LENGTH_SHORT
                ).show();
            } catch (IllegalStateException e) {
                App.getInstance().getCrashInterface().setCustomKey("context == null", "requireContext() == null");
                App.getInstance().getCrashInterface().recordException(e);
            }
        }

        @Override
        public void onError(@NonNull Throwable e) {
            try {
                Toast.makeText(
                        requireContext(),
                        R.string.error,
                        Toast.LENGTH_SHORT
                ).show();
            } catch (IllegalStateException e1) {
                App.getInstance().getCrashInterface().setCustomKey("context == null", "requireContext() == null");
                App.getInstance().getCrashInterface().recordException(e1);
            }
        }

    }

}
