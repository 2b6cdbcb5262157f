/*
 * Sells four one-time Google Play products ("logging_30", "logging_60", "logging_300",
 * "logging_600") and turns each completed purchase into a stored order that is then consumed. The
 * constructor connects to Play Billing; once connected, it looks up purchases the account already
 * owns and asks the order manager to check orders. getInformation fetches product details, reports
 * them to the caller and caches them in four fields that buy() and handlePurchase() read later.
 * Purchases from either the buy flow or the startup query take the same path: firstHandlePurchase,
 * handlePurchase, the order manager's newOrder, consumePurchase, updateStatusOrder, and finally
 * the result listener. getInformation must have finished before buy() can start a purchase,
 * because buy() does nothing while the matching cached details are still null.
 */
package com.mitenix.audiototext.utils.sdk;

import android.content.Intent;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.mitenix.audiototext.App;
import com.mitenix.audiototext.R;
import com.mitenix.audiototext.database.models.OrderModel;
import com.mitenix.audiototext.utils.errors.PurchaseError;
import com.mitenix.audiototext.utils.monetization.CustomPurchase;
import com.mitenix.audiototext.utils.monetization.OrderChangeListener;
import com.mitenix.audiototext.utils.monetization.PurchaseResultListener;
import com.mitenix.audiototext.utils.monetization.PurchasesInterface;
import com.mitenix.audiototext.utils.supports.Debug;
import com.google.common.collect.ImmutableList;

import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Objects;

public class PurchasesUtil implements PurchasesInterface, PurchasesUpdatedListener, PurchasesResponseListener {

    /**
     * Built once in the constructor with this object as its PurchasesUpdatedListener, so results
     * of every purchase flow come back through onPurchasesUpdated.
     */
    private BillingClient billingClient;
    /**
     * Read only in the setup callback: if it is set when the connection succeeds, product details
     * are fetched again for it.
     */
    private PurchaseResultListener purchaseInfoResultListener;
    /**
     * Receives the errors raised while purchases are handled, and a null success after an order is
     * consumed and saved; setPurchaseResultListener assigns it.
     */
    private PurchaseResultListener purchaseResultListener;
    private final CompositeDisposable mDisposable = new CompositeDisposable();

    /**
     * Cached details for each product ID. Each stays null until a successful getInformation
     * response includes that ID.
     */
    private ProductDetails skuNotLogging30;
    private ProductDetails skuNotLogging60;
    private ProductDetails skuNotLogging300;
    private ProductDetails skuNotLogging600;
    private ProductDetails lastActiveSku;

    public PurchasesUtil() {
        billingClient = BillingClient.newBuilder(App.getInstance())
                .setListener(this)
                .enablePendingPurchases()
                .build();

        // The connection is asynchronous, so the steps that need a ready client run inside this
        // callback rather than after the constructor returns.
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    Debug.Log("Success connect with billing");
                    // Passing this as the listener sends already owned, unconsumed purchases to
                    // onQueryPurchasesResponse, which stores and consumes them like new ones.
                    billingClient.queryPurchasesAsync("inapp", PurchasesUtil.this);
                    if (purchaseInfoResultListener != null) getInformation(purchaseInfoResultListener);
                    App.getInstance().getOrderManager().checkOrders(false);
                }
                // Runs for both outcomes, so a failed setup leaves only this log line and no
                // query.
                Debug.Log("Connect with billing, response code = " + billingResult.getResponseCode());
            }

            @Override
            public void onBillingServiceDisconnected() {
                // A lost connection is only logged; the connection is not restarted here.
                Debug.Log("Connect with billing onBillingServiceDisconnected()");
            }
        });
    }

    @Override
    public void getInformation(PurchaseResultListener purchaseResultList) {
        Debug.Log("getInfoPurchasesAsync() billingClient - " + billingClient);

        // For an OK result, builds a CustomPurchase for each "inapp" product from its ID,
        // formatted one-time price, title and description. requireNonNull throws if a product has
        // no one-time offer details.
        ProductDetailsResponseListener productDetailsResponseListener = (billingResult, productDetailsList) -> {
            Debug.Log("billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK - " + billingResult.getResponseCode());
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                ArrayList<CustomPurchase> purchases = new ArrayList<>();
                for (ProductDetails productDetail : productDetailsList) {
                    if (productDetail.getProductType().equals("inapp")) {

                        CustomPurchase purchase = new CustomPurchase();
                        purchase.setSku(productDetail.getProductId());
                        purchase.setPrice(Objects.requireNonNull(productDetail.getOneTimePurchaseOfferDetails()).getFormattedPrice());
                        purchase.setName(productDetail.getTitle());
                        purchase.setDescription(productDetail.getDescription());
                        // Caches the details by ID for buy() and handlePurchase(). An ID outside
                        // these four would still be listed, but buy() could not purchase it.
                        switch (productDetail.getProductId()) {
                            case "logging_30":
                                skuNotLogging30 = productDetail;
                                break;
                            case "logging_60":
                                skuNotLogging60 = productDetail;
                                break;
                            case "logging_300":
                                skuNotLogging300 = productDetail;
                                break;
                            case "logging_600":
                                skuNotLogging600 = productDetail;
                                break;
                        }

                        purchases.add(purchase);
                    }
                }

                // The list keeps the order of the response and is empty when no in-app product
                // came back.
                purchaseResultList.onSuccess(purchases);
            } else {
                // If the caller passed a null listener, the NullPointerException from onError is
                // caught here and only printed.
                try {
                    purchaseResultList.onError(new PurchaseError("Failed to retrieve shopping information list", new Exception("Error code - " + billingResult.getResponseCode())));
                } catch (NullPointerException ignored) {
                    ignored.printStackTrace();
                }
            }
        };

        // Requests the same four IDs that the switch above caches, all as in-app products.
        ImmutableList<QueryProductDetailsParams.Product> productList = ImmutableList.of(
                QueryProductDetailsParams.Product.newBuilder()
                        .setProductId("logging_30")
                        .setProductType(BillingClient.ProductType.INAPP)
                        .build(),
                QueryProductDetailsParams.Product.newBuilder()
                        .setProductId("logging_60")
                        .setProductType(BillingClient.ProductType.INAPP)
                        .build(),
                QueryProductDetailsParams.Product.newBuilder()
                        .setProductId("logging_300")
                        .setProductType(BillingClient.ProductType.INAPP)
                        .build(),
                QueryProductDetailsParams.Product.newBuilder()
                        .setProductId("logging_600")
                        .setProductType(BillingClient.ProductType.INAPP)
                        .build());

        QueryProductDetailsParams queryProductDetailsParams = QueryProductDetailsParams.newBuilder()
                .setProductList(productList)
                .build();

        // The query is asynchronous: getInformation returns before the listener runs, so the cache
        // fields fill in later.
        billingClient.queryProductDetailsAsync(
                queryProductDetailsParams,
                productDetailsResponseListener);
    }

    @Override
    public void buy(CustomPurchase sku, Fragment activityOrFragment) {

        ProductDetails productDetail;
        switch (sku.getSku()) {
            case "logging_30":
                productDetail = skuNotLogging30;
                break;
            case "logging_60":
                productDetail = skuNotLogging60;
                break;
            case "logging_300":
                productDetail = skuNotLogging300;
                break;
            case "logging_600":
                productDetail = skuNotLogging600;
                break;
            default:
                return;
        }

        if (productDetail != null) {
            try {
                ImmutableList productDetailsParamsList =
                        ImmutableList.of(
                                BillingFlowParams.ProductDetailsParams.newBuilder()
                                        .setProductDetails(productDetail)
                                        .build()
                        );

                BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                        .setProductDetailsParamsList(productDetailsParamsList)
                        .build();

                // The fragment must be attached, because requireActivity throws
                // IllegalStateException otherwise.
                BillingResult billingResult = billingClient.launchBillingFlow(activityOrFragment.requireActivity(), billingFlowParams);

                // This result only tells whether the purchase screen opened. The purchase outcome
                // arrives later in onPurchasesUpdated.
                if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                    Toast.makeText(App.getInstance(), billingResult.getDebugMessage(), Toast.LENGTH_LONG).show();
                }
            } catch (NullPointerException e) {
                // A NullPointerException while building the flow parameters is reported to the
                // user as a toast.
                Toast.makeText(App.getInstance(), "Trying to buy a non-existent product", Toast.LENGTH_LONG).show();
            }

        }
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        Debug.Log("onPurchasesUpdated()");
        firstHandlePurchase(billingResult, purchases);
    }

    /**
     * Shared by purchase updates and the startup purchase query. With OK and a non-null list, each
     * purchase is handled in turn, and an empty list does nothing. Any other outcome shows a
     * localized toast chosen by response code and reports an error built from 690 and that code.
     */
    private void firstHandlePurchase(BillingResult billingResult, List<Purchase> purchases) {
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
            for (Purchase purchase : purchases) {
                Debug.Log("onPurchasesUpdated() purchase = " + purchase.getPurchaseToken());
                handlePurchase(purchase);
            }
        } else {
            Debug.Log("onPurchasesUpdated() error - " + billingResult.getDebugMessage());

            String debugMessage = "";
            // For example, USER_CANCELED shows the cancel message, and a code not listed here
            // falls to the unknown-error text.
            switch (billingResult.getResponseCode()) {
                case BillingClient.BillingResponseCode.USER_CANCELED:
                    debugMessage = App.getInstance().getString(R.string.purchase_error_user_cancel_purchase);
                    break;
                case BillingClient.BillingResponseCode.ITEM_UNAVAILABLE:
                    debugMessage = App.getInstance().getString(R.string.purchase_error_item_unavailable);
                    break;
                case BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED:
                    debugMessage = App.getInstance().getString(R.string.purchase_error_item_already_owned);
                    break;
                case BillingClient.BillingResponseCode.ITEM_NOT_OWNED:
                    debugMessage = App.getInstance().getString(R.string.purchase_error_item_not_owned);
                    break;
                case BillingClient.BillingResponseCode.SERVICE_TIMEOUT:
                    debugMessage = App.getInstance().getString(R.string.purchase_error_service_timeout);
                    break;
                case BillingClient.BillingResponseCode.FEATURE_NOT_SUPPORTED:
                    debugMessage = App.getInstance().getString(R.string.purchase_error_feature_not_supported);
                    break;
                case BillingClient.BillingResponseCode.DEVELOPER_ERROR:
                    debugMessage = App.getInstance().getString(R.string.purchase_error_developer);
                    break;
                case BillingClient.BillingResponseCode.BILLING_UNAVAILABLE:
                    debugMessage = App.getInstance().getString(R.string.purchase_error_billing_unvailable);
                    break;
                case BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE:
                    debugMessage = App.getInstance().getString(R.string.purchase_error_service_unavailable);
                    break;
                case BillingClient.BillingResponseCode.SERVICE_DISCONNECTED:
                    debugMessage = App.getInstance().getString(R.string.purchase_error_service_disconnected);
                    break;
                default:
                    debugMessage = App.getInstance().getString(R.string.purchase_error_unknown);
                    break;
            }
            if (!debugMessage.isEmpty()) App.getInstance().showToast(debugMessage, Toast.LENGTH_LONG);
            purchaseResultListener.onError(new PurchaseError(690, billingResult.getResponseCode(), new Exception("onPurchasesUpdated(): " + billingResult.getDebugMessage())));
        }
    }

    private void handlePurchase(Purchase purchase) {
        App.getInstance().getCrashInterface().log("handlePurchase()");
        // Only purchases in the PURCHASED state become orders. Any other state, such as pending,
        // is reported with 690 and the state value.
        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
            OrderModel order = new OrderModel();
            order.setOrderId(purchase.getOrderId());
            order.setToken(purchase.getPurchaseToken());
            order.setDate(new Date(purchase.getPurchaseTime()));
            // New orders start at -2; consumePurchase changes this to -1 only after Play confirms
            // the consume.
            order.setStatus(-2);

            try {
                // Only the first product of the purchase is recorded. If the product list is
                // empty, get(0) throws, and the outer catch reports error 690.
                order.setSku(purchase.getProducts().get(0));
                try {

                    // Takes the price from the cached details. The two test IDs reuse the 60 and
                    // 300 prices, and any other ID, logging_30 included, uses the 30 price. If the
                    // needed details are not loaded yet, for example for a purchase found at
                    // startup before getInformation finished, the price is stored as an empty
                    // string and the order is still saved.
                    switch (order.getSku()) {
                        case "android.test.canceled":
                        case "logging_60":
                            order.setPrice(skuNotLogging60.getOneTimePurchaseOfferDetails().getFormattedPrice());
                            break;
                        case "android.test.item_unavailable":
                        case "logging_300":
                            order.setPrice(skuNotLogging300.getOneTimePurchaseOfferDetails().getFormattedPrice());
                            break;
                        case "logging_600":
                            order.setPrice(skuNotLogging600.getOneTimePurchaseOfferDetails().getFormattedPrice());
                            break;
                        default:
                            order.setPrice(skuNotLogging30.getOneTimePurchaseOfferDetails().getFormattedPrice());
                            break;
                    }
                } catch (NullPointerException e) {
                    order.setPrice("");
                }

                // The order is consumed only after the order manager reports it stored. A storage
                // failure is reported with code 693 and the order is not consumed.
                App.getInstance().getOrderManager().newOrder(order, new OrderChangeListener() {
                    @Override
                    public void onSuccess(OrderModel order) {
                        consumePurchase(order);
                    }

                    @Override
                    public void onError() {
                        purchaseResultListener.onError(new PurchaseError(693, -1, new Exception("Insert order error")));
                    }
                });
            } catch (Exception e) {
                purchaseResultListener.onError(new PurchaseError(690, purchase.getPurchaseState(), e));
                e.printStackTrace();
            }
            // Logged after the order is handed off, whatever the storage result turns out to be.
            App.getInstance().getCrashInterface().log("onSuccess(p)");
        } else {
            purchaseResultListener.onError(new PurchaseError(690, purchase.getPurchaseState(), new Exception("onPurchasesUpdated() handlePurchase() called with getPurchaseState() != Purchase.PurchaseState.PURCHASED")));
        }
    }

    @Override
    public void consumePurchase(OrderModel order) {

        ConsumeParams consumeParams =
                ConsumeParams.newBuilder()
                        .setPurchaseToken(order.getToken())
                        .build();

        ConsumeResponseListener listener = (billingResult, outToken) -> {
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                // Handle the success of the consume operation.
                order.setStatus(-1);
                App.getInstance().getOrderManager().updateStatusOrder(order, new OrderChangeListener() {
                    @Override
                    public void onSuccess(OrderModel order) {
                        // onSuccess carries null here rather than a product list, since success at
                        // this point only signals a consumed, saved order.
                        if (purchaseResultListener != null) purchaseResultListener.onSuccess(null);
                    }

                    @Override
                    public void onError() {
                        if (purchaseResultListener != null) purchaseResultListener.onError(new PurchaseError(693, -1, new Exception("Insert update error")));
                    }
                });
            }
        };

        // Asynchronous: the status update and the listener call happen later, inside the callback
        // above.
        billingClient.consumeAsync(consumeParams, listener);
    }

    @Override
    public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> list) {
        Debug.Log("onQueryPurchasesResponse()");
        firstHandlePurchase(billingResult, list);
    }

    @Override
    public void endPurchase(final Intent data) {
    }

    @Override
    public void setPurchaseResultListener(PurchaseResultListener purchaseResultListener) {
        this.purchaseResultListener = purchaseResultListener;
    }
}
