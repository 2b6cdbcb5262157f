/*
 * Shows the signed-in user's available time and offers four purchase buttons. initData wires two
 * callbacks: serverResponse takes the balance from the server, fetched on every resume, and
 * purchaseResultListener is registered with the app-wide purchases interface to handle buy
 * results. getInfoPurchases asks the store for product details, then fills in each button's price
 * and enables the button once its product arrives. checkAccount switches between the purchase
 * layout and a sign-in prompt based on whether a user is signed in. Failures go to the app's crash
 * interface. Server errors and real purchase failures are also shown in a DialogError.
 */
package com.mitenix.audiototext.ui.available_time;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.navigation.Navigation;
import androidx.navigation.fragment.NavHostFragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.billingclient.api.BillingClient;
import com.mitenix.audiototext.App;
import com.mitenix.audiototext.R;
import com.mitenix.audiototext.utils.AvailableTime;
import com.mitenix.audiototext.utils.dialogs.DialogError;
import com.mitenix.audiototext.utils.errors.PurchaseError;
import com.mitenix.audiototext.utils.monetization.CustomPurchase;
import com.mitenix.audiototext.utils.monetization.PurchaseResultListener;
import com.mitenix.audiototext.utils.monetization.PurchasesInterface;
import com.mitenix.audiototext.utils.server.ServerApi;
import com.mitenix.audiototext.utils.server.ServerResponse;
import com.mitenix.audiototext.utils.supports.Debug;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.List;

import org.json.JSONObject;

/**
 * The bound views must be set in onCreateView before onViewCreated runs initData, because initData
 * writes to them at once.
 */
public class AvailableTimeFragment extends Fragment {

    private boolean isDisable = false;

    @BindView(R.id.availableLayout)
    LinearLayout availableLayout;
    @BindView(R.id.buttons)
    LinearLayout buttonsLayout;
    @BindView(R.id.signInLayout)
    LinearLayout signInLayout;

    @BindView(R.id.textViewAvailableTime)
    TextView textViewAvailableTime;
    @BindView(R.id.textViewExplanation)
    TextView textViewExplanation;
    @BindView(R.id.button30)
    Button button30;
    @BindView(R.id.button60)
    Button button60;
    @BindView(R.id.button300)
    Button button300;
    @BindView(R.id.button600)
    Button button600;
    @BindView(R.id.buttonLogin)
    Button buttonLogin;
    @BindView(R.id.infoPrice)
    Button buttonInfoPrice;
    @BindView(R.id.progressBarUpdateTime)
    ProgressBar progressBarUpdateTime;

    private ServerResponse serverResponse;
    private PurchaseResultListener purchaseResultListener;
    private PurchasesInterface purchasesInterface;

    /**
     * Store products behind the four buttons; each stays null until getInfoPurchases receives it,
     * and the click handlers ignore taps until then.
     */
    private CustomPurchase customPurchase30;
    private CustomPurchase customPurchase60;
    private CustomPurchase customPurchase300;
    private CustomPurchase customPurchase600;

    /**
     * Created in initData and read by both callbacks; the server callback stores the fetched
     * balance here, and every balance text is formatted from it.
     */
    private AvailableTime availableTime;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Opts into onCreateOptionsMenu so the order-history item can be shown.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_available_time, container, false);
        // Assigns the @BindView fields from root; initData, run later from onViewCreated, depends
        // on them.
        ButterKnife.bind(this, root);

        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initData();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        // findItem returns null if the menu lacks this id, and the next calls would then throw.
        menu.findItem(R.id.action_order_history).setVisible(true);
        menu.findItem(R.id.action_order_history).setOnMenuItemClickListener(item -> {
            Navigation.findNavController(requireView()).navigate(R.id.nav_orderHistory);
            return true;
        });
    }

    private void initData(){
        Debug.Log("AvailableTimeFragment: initData()");
        // Must exist before serverResponse or purchaseResultListener can fire, since both read it.
        availableTime = new AvailableTime(requireContext());
        serverResponse = new ServerResponse() {
            @Override
            public void onSuccess(JSONObject response) {
                Debug.Log("AvailableTimeFragment: ServerResponse() onSuccess");
                // Expects a reply shaped like {"response": {"value": N}}. A missing value counts
                // as 0 points. A missing response object leaves the balance unchanged and only
                // reports the raw reply.
                JSONObject firstEvent = response.optJSONObject("response");
                if(firstEvent != null){
                    availableTime.setAvailablePoints(firstEvent.optLong("value", 0));
                    textViewAvailableTime.setText(getString(R.string.available_time_title, availableTime.getAvailableTimeString()));
                }else{
                    App.getInstance().getCrashInterface().setCustomKey("response", response.toString());
                    App.getInstance().getCrashInterface().recordException(new Exception("Error on connection to server after buy. JSON response == null"));
                }


                // Runs on both branches, so the layouts follow the current sign-in state after
                // every reply.
                checkAccount();
                progressBarUpdateTime.setVisibility(View.GONE);
            }

            @Override
            public void onError(com.mitenix.audiototext.utils.errors.Error error) {
                DialogError e = new DialogError();
                // The additional info, the message when present and the full stack trace are
                // attached as custom keys before recordException, so they go with that report.
                App.getInstance().getCrashInterface().setCustomKey("Additional info", error.getAdditionalInfo());
                Exception exception = error.getException();

                if(exception.getMessage() != null){
                    App.getInstance().getCrashInterface().setCustomKey("Message", exception.getMessage());
                }

                StringWriter errors = new StringWriter();
                exception.printStackTrace(new PrintWriter(errors));
                App.getInstance().getCrashInterface().setCustomKey("Stack trace", errors.toString());


                App.getInstance().getCrashInterface().recordException(new Exception("Error on connection to server after buy. " + error.getErrorText()));

                // The user sees a fixed after-purchase text; the original error text was already
                // sent with the recorded exception.
                error.setErrorText(AvailableTimeFragment.this.getString(R.string.dialog_error_error_after_buy));
                e.setError(error);

                // show can throw, for example once the fragment is detached from its manager; that
                // failure is recorded instead of crashing the callback.
                try {
                    e.show(getParentFragmentManager(), "DialogFragment");
                }catch (Exception exc){
                    App.getInstance().getCrashInterface().recordException(exc);
                }

                progressBarUpdateTime.setVisibility(View.GONE);
            }
        };

        purchaseResultListener = new PurchaseResultListener() {
            @Override
            public void onSuccess(List<CustomPurchase> customPurchaseList) {
                Debug.Log("AvailableTimeFragment: PurchaseResultListener() onSuccess");
                // The outer catch covers requireContext and getString, which throw once the
                // fragment is detached; such failures are recorded, not rethrown.
                try {

                    // Only redraws from the stored balance; this callback does not change
                    // availableTime itself.
                    textViewAvailableTime.setText(getString(R.string.available_time_title, availableTime.getAvailableTimeString()));

                    Toast.makeText(requireContext(), R.string.success, Toast.LENGTH_SHORT).show();

                    progressBarUpdateTime.setVisibility(View.GONE);

                    // A navigation failure is only printed, so the toast and the hidden progress
                    // bar remain.
                    try{
                        NavHostFragment.findNavController(AvailableTimeFragment.this).navigate(R.id.action_nav_available_to_nav_orderHistory);
                    }catch (Exception exception){
                        exception.printStackTrace();
                    }

                } catch (Exception e){
                    e.printStackTrace();
                    App.getInstance().getCrashInterface().recordException(e);
                }

            }

            @Override
            public void onError(PurchaseError e) {
                progressBarUpdateTime.setVisibility(View.GONE);
                Toast.makeText(requireContext(), R.string.error, Toast.LENGTH_SHORT).show();
                // With no error, a user cancel or an already-owned item, no dialog appears: the
                // case is recorded and the method returns after the toast.
                if(e == null
                        || e.getErrorCode() == BillingClient.BillingResponseCode.USER_CANCELED
                        || e.getErrorCode() == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED){
                    App.getInstance().getCrashInterface().recordException(new Exception("Error on connection to server after buy. PurchaseError e == null"));
                    return;
                }

                DialogError error = new DialogError();
                // Builds the user-facing text from the error before it is logged and passed to the
                // dialog.
                e.createMessage(AvailableTimeFragment.this.requireContext());
                App.getInstance().getCrashInterface().setCustomKey("e.getAdditionalInfo()", e.getAdditionalInfo());
                App.getInstance().getCrashInterface().recordException(new Exception("Error error at time of purchase. " + e.getErrorText()));

                error.setError(e);

                try{
                    error.show(getParentFragmentManager(), "DialogFragment");
                }catch (Exception exception){
                    App.getInstance().getCrashInterface().recordException(exception);
                }

            }
        };

        // One purchases object serves the whole app; registering the listener here, before any
        // buy, sends purchase results to this fragment.
        purchasesInterface = App.getInstance().getPurchasesInterface();

        purchasesInterface.setPurchaseResultListener(purchaseResultListener);

        // Sets the initial layout from the current sign-in state before any server reply arrives.
        checkAccount();

        textViewAvailableTime.setText(getString(R.string.available_time_title, availableTime.getAvailableTimeString()));
        // Prices are not known yet, so each title is formatted with an empty price until
        // getInfoPurchases replaces it.
        button30.setText(getString(R.string.available_time_30_title, ""));
        button60.setText(getString(R.string.available_time_60_title, ""));
        button300.setText(getString(R.string.available_time_300_title, ""));
        button600.setText(getString(R.string.available_time_600_title, ""));

        buttonLogin.setOnClickListener(view -> {
            NavHostFragment.findNavController(AvailableTimeFragment.this).navigate(R.id.nav_auth);
        });

        // Taps before the product arrives do nothing; otherwise the buy flow starts with this
        // fragment as host, and the progress bar stays up until a result callback hides it.
        button30.setOnClickListener(view -> {
            if (customPurchase30 != null) {
                Debug.Log("skuNotLogging30.getSku() = " + customPurchase30.getSku());
                purchasesInterface.buy(customPurchase30, AvailableTimeFragment.this);
                progressBarUpdateTime.setVisibility(View.VISIBLE);
            }
        });

        // Same flow as button30, for the 60 product.
        button60.setOnClickListener(view -> {
            if (customPurchase60 != null) {
                Debug.Log("skuNotLogging60.getSku() = " + customPurchase60.getSku());
                purchasesInterface.buy(customPurchase60, AvailableTimeFragment.this);
                progressBarUpdateTime.setVisibility(View.VISIBLE);
            }

        });

        // Same flow, for the 300 product.
        button300.setOnClickListener(view -> {
            if (customPurchase300 != null) {
                Debug.Log("skuNotLogging300.getSku() = " + customPurchase300.getSku());
                purchasesInterface.buy(customPurchase300, AvailableTimeFragment.this);
                progressBarUpdateTime.setVisibility(View.VISIBLE);
            }

        });

        // Same flow, for the 600 product.
        button600.setOnClickListener(view -> {
            if (customPurchase600 != null) {
                Debug.Log("skuNotLogging600.getSku() = " + customPurchase600.getSku());
                purchasesInterface.buy(customPurchase600, AvailableTimeFragment.this);
                progressBarUpdateTime.setVisibility(View.VISIBLE);
            }
        });


        buttonInfoPrice.setOnClickListener(view -> {
            NavHostFragment.findNavController(AvailableTimeFragment.this).navigate(R.id.dialogPriceInfo);
        });

        // Runs last, so the buttons, their handlers and the progress bar already exist when store
        // results come back.
        getInfoPurchases();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Other request codes go only to super; a matching code hands the returned Intent to
        // endPurchase.
        super.onActivityResult(requestCode, resultCode, data);

        // request code of the purchase flow
        if (requestCode == 849) {
            purchasesInterface.endPurchase(data);
            Debug.Log(" onActivityResult() requestCode == PurchasesInterface.RESULT_CODE_PURCHASE");
        }
    }

    private void checkAccount(){

            // Signed in shows the balance and buy buttons; signed out shows only the sign-in
            // prompt, whose button opens the auth screen.
            if(App.getInstance().getCurrentUser() != null){

                availableLayout.setVisibility(View.VISIBLE);
                signInLayout.setVisibility(View.GONE);
            }else{
                availableLayout.setVisibility(View.GONE);
                signInLayout.setVisibility(View.VISIBLE);
            }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshing on every resume also picks up a changed balance, for example after coming
        // back from the auth screen.
        getActualAvailableTime();
    }

    private void getActualAvailableTime(){
        // Sends no request when nobody is signed in; otherwise the reply is handled by
        // serverResponse.
        if(App.getInstance().getCurrentUser() != null && !isDisable){
            ServerApi.getInstance(requireContext()).getAvailableTime(serverResponse, true);
        }
    }

    private void getInfoPurchases(){
        Debug.Log("AvailableTimeFragment: getInfoPurchases()");
        // Stays visible until all four products have been matched.
        progressBarUpdateTime.setVisibility(View.VISIBLE);
        purchasesInterface.getInformation(new PurchaseResultListener() {
            @Override
            public void onSuccess(List<CustomPurchase> purchases) {
                Debug.Log("AvailableTimeFragment: purchasesInterface.getInfoPurchasesAsync() purchases - " + purchases.size());

                try {
                    for (CustomPurchase purchase : purchases) {
                        Debug.Log("AvailableTimeFragment: purchasesInterface.getInfoPurchasesAsync() purchase - " + purchase.toString());
                        // Each product is applied on the UI thread. requireActivity throws
                        // IllegalStateException once the fragment is no longer attached, and the
                        // outer catch records that.
                        AvailableTimeFragment.this.requireActivity().runOnUiThread(() -> {
                            try {
                                // Test SKUs share the first three buttons with the real products,
                                // and any other SKU is ignored. A null SKU throws inside the try
                                // and is only printed.
                                switch (purchase.getSku()) {
                                    case "logging_30":
                                    case "android.test.purchased":
                                        button30.setText(getString(R.string.available_time_30_title, purchase.getPrice()));
                                        customPurchase30 = purchase;
                                        break;
                                    case "logging_60":
                                    case "android.test.canceled":
                                        button60.setText(getString(R.string.available_time_60_title, purchase.getPrice()));
                                        customPurchase60 = purchase;
                                        break;
                                    case "logging_300":
                                    case "android.test.item_unavailable":
                                        button300.setText(getString(R.string.available_time_300_title, purchase.getPrice()));
                                        customPurchase300 = purchase;
                                        break;
                                    case "logging_600":
                                        button600.setText(getString(R.string.available_time_600_title, purchase.getPrice()));
                                        customPurchase600 = purchase;
                                        break;
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            // Checked after every product. For example, if only three products
                            // match, customPurchase600 stays null and the bar stays visible.
                            if(customPurchase30 == null
                                    || customPurchase60 == null
                                    || customPurchase300 == null
                                    || customPurchase600 == null){
                                progressBarUpdateTime.setVisibility(View.VISIBLE);
                            }else{
                                progressBarUpdateTime.setVisibility(View.GONE);
                            }

                        });
                    }
                }catch (IllegalStateException e){
                    App.getInstance().getCrashInterface().setCustomKey("Comment", "the user minimized the application without waiting for the download");
                    App.getInstance().getCrashInterface().setCustomKey("isAdded", isAdded());
                    App.getInstance().getCrashInterface().setCustomKey("isVisible", isVisible());
                    App.getInstance().getCrashInterface().setCustomKey("isResumed", isResumed());
                    App.getInstance().getCrashInterface().setCustomKey("isDetached", isDetached());
                    App.getInstance().getCrashInterface().recordException(e);
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(PurchaseError error) {
                // Store lookup failures are only logged; the buttons keep their empty-price titles
                // and ignore taps.
                Debug.Log("AvailableTimeFragment: purchasesInterface.getInformation Error - " + error.getErrorText());
            }

        });

    }
}
