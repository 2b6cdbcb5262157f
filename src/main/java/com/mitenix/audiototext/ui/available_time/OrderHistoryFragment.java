/*
 * Shows the stored order list and lets the user pull the list down to ask the order manager for a
 * fresh update. Each list the view-model's LiveData emits goes to the adapter and to the App's
 * order manager, and also sets whether the empty text is shown. A touch listener on the list moves
 * the progress bar with the finger while the list is at its top. On release it either starts an
 * update or animates the bar back. onCreateView binds the views and onViewCreated then calls
 * initData, so the bound fields are set before initData reads them.
 */
package com.mitenix.audiototext.ui.available_time;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mitenix.audiototext.App;
import com.mitenix.audiototext.R;
import com.mitenix.audiototext.database.models.OrderModel;
import com.mitenix.audiototext.utils.SupportUtil;
import com.mitenix.audiototext.utils.adapters.AdapterOrderHistoryRecyclerView;
import com.mitenix.audiototext.utils.server.ServerResponseInterface;
import com.mitenix.audiototext.utils.supports.Debug;

import org.json.JSONObject;

public class OrderHistoryFragment extends Fragment {

    /**
     * Y of the progress bar read in initData; every animation sends the bar's translation back to
     * this value.
     */
    private float barLoadingResultStartPosition;
    /**
     * Offset reached during the current pull; on release it is compared with 300 to choose between
     * an update and a plain reset.
     */
    private float biasYLoadingBar = 0;
    /**
     * Finger Y taken at the first move while the list is at its top; 0 means none has been taken
     * yet, and each release sets it back to 0.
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

    private AdapterOrderHistoryRecyclerView adapterOrderHistoryRecyclerView;

    /**
     * Comes from the activity's ViewModelProvider, so it belongs to the activity and outlives this
     * fragment's view.
     */
    OrderHistoryViewModel orderHistoryViewModel;

    public View onCreateView(
            @NonNull LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState
    ) {
        View root = inflater.inflate(R.layout.fragment_order_history, container, false);
        // Fills the @BindView fields from root; initData, called from onViewCreated, needs them to
        // be set.
        ButterKnife.bind(this, root);
        return root;
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initData();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Marks an update as needed just before the check, each time the screen is shown; null
        // means no callback, since the bar is not moved here.
        App.getInstance().getOrderManager().setNeedUpdate(true);
        App.getInstance().getOrderManager().checkAndStartUpdate(null);
    }

    private void initData() {
        orderHistoryViewModel =
                new ViewModelProvider(requireActivity()).get(OrderHistoryViewModel.class);

        adapterOrderHistoryRecyclerView = new  AdapterOrderHistoryRecyclerView(this);

        // Tied to the view lifecycle, so emissions stop once the view is destroyed and the bound
        // views are not touched after that.
        orderHistoryViewModel.getHistory().observe(
                getViewLifecycleOwner(), list -> {
                    Debug.Log("list history update");
                    adapterOrderHistoryRecyclerView.updateData(list);

                    App.getInstance().getOrderManager().updateArray(list);

                    // An empty list shows the empty text; any other size hides it with GONE, so it
                    // takes no layout space.
                    if(list.size() == 0) {
                        textViewEmpty.setVisibility(View.VISIBLE);
                    } else {
                        textViewEmpty.setVisibility(View.GONE);
                    }
                });

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(requireContext());

        listHistory.setLayoutManager(linearLayoutManager);
        listHistory.setAdapter(adapterOrderHistoryRecyclerView);

        // Both the pull offset and the resting position start from the bar's Y as read here,
        // before any touch.
        biasYLoadingBar = barLoadingResultStartPosition = progressBarLoadingResult.getY();

        listHistory.setOnTouchListener((v, event) -> {
            // The event goes to the RecyclerView first so normal scrolling still works, because
            // this listener returns true and consumes every event.
            v.onTouchEvent(event);
            switch (event.getAction()) {

                case MotionEvent.ACTION_DOWN: {
                    // Each touch starts a new pull.
                    biasYLoadingBar = barLoadingResultStartPosition;
                    return true;
                }

                case MotionEvent.ACTION_MOVE: // движение
                    // A pull counts only while the list cannot scroll further up, that is, while
                    // it is at its top.
                    if (!v.canScrollVertically(-1)) {

                        // The first move at the top records the finger Y, and later moves give
                        // start + (currentY - lastPositionY). Example: start 20 and recorded 100.
                        // A finger at 350 gives 270, which is applied. A finger at 450 gives 370,
                        // which is not applied but still counts on release.
                        if (lastPositionY == 0) {
                            lastPositionY = event.getY();
                        } else {
                            biasYLoadingBar = barLoadingResultStartPosition + event.getY() - lastPositionY;
                        }
                        // The bar follows the finger only below 300, so it rests at the last value
                        // it reached under that limit.
                        if (biasYLoadingBar < 300) {
                            progressBarLoadingResult.setTranslationY(biasYLoadingBar);
                        }
                    }
                    return true;

                case MotionEvent.ACTION_UP: // отпускание
                    // Clears the recorded Y so the next pull measures from its own first move.
                    lastPositionY = 0;
                    // Past 300 the release asks the manager for an update, and either callback
                    // sends the bar back when the request ends.
                    if (biasYLoadingBar > 300) {
                        // A false return means no update was started and no callback will come, so
                        // the bar is sent back here at once.
                        if (!App.getInstance().getOrderManager().checkAndStartUpdate(new ServerResponseInterface() {
                            @Override
                            public void onSuccess(JSONObject jsonObject) {
                                progressBarLoadingResult.animate().translationY(barLoadingResultStartPosition).setDuration(300);
                                Debug.Log("checkAndStartUpdate() success");
                            }

                            @Override
                            public void onError(com.mitenix.audiototext.utils.errors.Error error) {
                                progressBarLoadingResult.animate().translationY(barLoadingResultStartPosition).setDuration(300);
                                Debug.Log("checkAndStartUpdate() error");
                                error.getException().printStackTrace();
                            }
                        })) {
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

    public void startOpen(OrderModel orderModel) {

    }

    /**
     * Opens a chooser for the intent that SupportUtil builds from this order, titled with the
     * write-developer string.
     */
    public void sendReport(OrderModel orderModel) {
        startActivity(
                Intent.createChooser(
                        SupportUtil.getInfoIntentOrder(requireActivity(), orderModel),
                        this.getText(R.string.menu_write_developer)
                )
        );
    }
}
