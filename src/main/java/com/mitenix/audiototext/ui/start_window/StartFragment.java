/*
 * Runs a three-step welcome flow inside a child fragment container. The flow moves from
 * StartFirstFragment to StartSecondFragment to the privacy policy step. position holds the current
 * step, and next() and prev() switch on it to swap the child with a slide animation, relabel the
 * buttons, and then shift position by one. Accepting on step 3 saves PREF_PRIVACY_POLICY_ACCEPT,
 * pops this fragment off the navigation stack and shows the action bar again. The fragment also
 * watches the host activity's lifecycle to hide the action bar, and it asks the purchases
 * interface for a price to show on the first step.
 */
package com.mitenix.audiototext.ui.start_window;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentContainerView;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.navigation.fragment.NavHostFragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mitenix.audiototext.App;
import com.mitenix.audiototext.R;
import com.mitenix.audiototext.utils.PrefUtil;
import com.mitenix.audiototext.utils.errors.PurchaseError;
import com.mitenix.audiototext.utils.monetization.CustomPurchase;
import com.mitenix.audiototext.utils.monetization.PurchaseResultListener;

import java.util.List;

public class StartFragment extends Fragment implements LifecycleObserver {

    @BindView(R.id.content)
    FragmentContainerView fragmentContainerView;

    @BindView(R.id.buttonPrev)
    Button buttonPrev;

    @BindView(R.id.buttonNext)
    Button buttonNext;

    StartFirstFragment startFirstFragment;
    StartSecondFragment startSecondFragment;
    StartPrivacyPolicyFragment startPrivacyPolicyFragment;

    /**
     * Starts at 1 to match the first child fragment added by addInitialFragment. The switches in
     * next() and prev() handle only the values 1 to 3.
     */
    private int position = 1;

    private PurchaseResultListener purchaseResultListener;

    public StartFragment() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_start_window, container, false);
        ButterKnife.bind(this, view);


        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initData();
    }

    /**
     * The observer is registered in onAttach. A lifecycle observer added late is still brought up
     * to the owner's current state, so this ON_CREATE handler runs even if the activity was
     * already created.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    public void connectListener() {
        try {
            AppCompatActivity activity = (AppCompatActivity) requireActivity();
            activity.getSupportActionBar().hide();
        } catch (Exception e) {
            // A failing cast or a missing action bar is recorded here instead of crashing the
            // screen.
            App.getInstance().getCrashInterface().recordException(e);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Brings back the action bar that connectListener hid. Unlike connectListener, this has no
        // exception handling.
        AppCompatActivity activity = (AppCompatActivity) requireActivity();
        activity.getSupportActionBar().show();
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);

        // Registered here and removed in onDetach, so the activity stops calling into a detached
        // fragment.
        requireActivity().getLifecycle().addObserver(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();

        requireActivity().getLifecycle().removeObserver(this);
    }

    private void initData() {
        // The three child fragments are created once per view and reused as the user moves back
        // and forth, so each keeps its instance state between steps.
        startFirstFragment = new StartFirstFragment();

        startSecondFragment = new StartSecondFragment();

        startPrivacyPolicyFragment = new StartPrivacyPolicyFragment();

        addInitialFragment();

        buttonNext.setOnClickListener(v -> {
            next();
        });

        buttonPrev.setOnClickListener(v -> {
            prev();
        });

        // The price arrives asynchronously. Only the item with sku logging_60 updates the first
        // step, and only while that fragment is still added, since the user may already have moved
        // on.
        App.getInstance().getPurchasesInterface().getInformation(purchaseResultListener = new PurchaseResultListener() {
            @Override
            public void onSuccess(List<CustomPurchase> customPurchases) {
                try {
                    for (CustomPurchase customPurchase : customPurchases) {
                        if (customPurchase.getSku().equals("logging_60")) {
                            if (startFirstFragment.isAdded()) {
                                startFirstFragment.updatePrice(customPurchase.getPrice());
                            }
                        }
                    }
                } catch (IllegalStateException e) {
                    // An IllegalStateException raised while applying the price is recorded rather
                    // than propagated.
                    App.getInstance().getCrashInterface().recordException(e);
                }
            }

            @Override
            public void onError(PurchaseError error) {
            }
        });


    }

    /**
     * Worked path: at position 1, Next relabels Prev to "previous", slides in the second step and
     * leaves position at 2. At 2 it stops playback, relabels Next to "accept", shows the policy
     * and moves to 3. At 3 it saves acceptance, leaves the flow and moves to 4.
     */
    private void next() {
        switch (position) {
            case 1: {
                buttonPrev.setText(R.string.previous);

                next(startSecondFragment);

                break;
            }

            case 2: {
                // Playback in the second step is stopped before that fragment is replaced, so
                // audio does not go on after it leaves the screen.
                startSecondFragment.stopPlay();
                buttonNext.setText(R.string.accept);

                next(startPrivacyPolicyFragment);

                break;
            }

            case 3: {
                PrefUtil prefUtil = new PrefUtil(requireContext());
                prefUtil.saveBoolean("PREF_PRIVACY_POLICY_ACCEPT", true);

                NavHostFragment.findNavController(this).popBackStack();

                AppCompatActivity activity = (AppCompatActivity) requireActivity();
                activity.getSupportActionBar().show();

                break;
            }
        }
        // The increment runs after the switch for every value, including the final accept step.
        position++;
    }

    private void prev() {
        switch (position) {
            case 1: {
                // On the first step the Prev button reads "close" and closes the whole activity.
                requireActivity().finish();

                break;
            }

            case 2: {
                // Back on step 1, Prev is relabelled "close", since prev() at position 1 finishes
                // the activity.
                buttonPrev.setText(R.string.close);

                prev(startFirstFragment);

                break;
            }

            case 3: {
                prev(startSecondFragment);
                // Undoes the "accept" label that next() set when entering step 3.
                buttonNext.setText(R.string.next);

                break;
            }
        }
        // Like next(), the decrement runs after the switch for every value.
        position--;
    }

    private void addInitialFragment() {
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();

        // Uses add rather than replace because the container is still empty. The next() and prev()
        // helpers replace whatever is shown.
        ft.add(R.id.content, startFirstFragment).commit();
    }

    private void next(Fragment fragment) {
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();

        // Enter and exit animations slide the new step in from the right. prev(Fragment) uses the
        // mirror pair for backward moves.
        ft.setCustomAnimations(R.animator.slide_in_right, R.animator.slide_out_left);
        ft.replace(R.id.content, fragment).commit();
    }

    private void prev(Fragment fragment) {
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();

        ft.setCustomAnimations(R.animator.slide_in_left, R.animator.slide_out_right);
        ft.replace(R.id.content, fragment).commit();
    }
}
