/*
 * Keeps purchase orders in step between the local order table and the server through three
 * independent asynchronous jobs. startUpdateOrders pulls the server's point balance and order
 * list, writes statuses into the table and inserts rows it lacks. startNeedSendServerOrders
 * uploads the orders the table marks as unsent and sets their status to 0 once the server accepts
 * them. startConsumeOrders hands orders awaiting consumption to the purchases interface. Database
 * work runs on the io scheduler, results are observed on a new thread, every subscription is held
 * in one shared container, and the optional listener hears each job's outcome, sometimes with a
 * null argument.
 */
package com.mitenix.audiototext.utils.server;

import com.mitenix.audiototext.App;
import com.mitenix.audiototext.database.models.OrderModel;
import com.mitenix.audiototext.utils.AvailableTime;
import com.mitenix.audiototext.utils.monetization.CustomPurchase;
import com.mitenix.audiototext.utils.requests.HelperRequest;
import com.mitenix.audiototext.utils.supports.Debug;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableMaybeObserver;
import io.reactivex.schedulers.Schedulers;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UpdateHelper {
    /**
     * Every subscription this helper starts is added here, including inserts and updates started
     * inside other callbacks, so they all sit in one container.
     */
    private final CompositeDisposable mDisposable = new CompositeDisposable();

    /**
     * Optional listener for job results; the workers pass null, so each use checks for null first.
     */
    private ServerResponseInterface serverResponseInterface;

    public UpdateHelper(ServerResponseInterface serverResponseInterface) {
        this.serverResponseInterface = serverResponseInterface;
    }

    public void startUpdateOrders() {
        // The listener is told of success even when the status check fails or the JSON cannot be
        // parsed, because the catch sits inside onSuccess before the forwarding call.
        ServerApi.getInstance(App.getInstance()).purchaseCheck(new ServerResponse() {
            @Override
            public void onSuccess(JSONObject response) {
                Debug.Log("purchaseCheck() onSuccess() - " + response.toString());

                try {
                    if (HelperRequest.checkStatus(response)) {
                        // The reply's value field is taken as the user's point balance and handed
                        // to AvailableTime before any order is processed.
                        long points = response.getLong("value");
                        new AvailableTime(App.getInstance()).setAvailablePoints(points);

                        JSONArray jsonArray = response.getJSONArray("list");
                        // Each list element becomes one update query; the queries are only
                        // scheduled here, so the loop ends before any of them has run.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            CustomPurchase purchaseUpdated = new CustomPurchase(jsonArray.getJSONObject(i));

                            final CustomPurchase finalPurchasesUpdated = purchaseUpdated;
                            // Status 4 is folded into 2 before saving, so a server entry with 4 is
                            // stored locally as 2; 2 stays 2 and any other value passes through
                            // unchanged.
                            if(finalPurchasesUpdated.getStatus() == 4 || finalPurchasesUpdated.getStatus() == 2) {
                                finalPurchasesUpdated.setStatus(2);
                            }
                            // updateStatus matches on order id and token and emits the number of
                            // rows changed; that count decides below whether the order must be
                            // inserted.
                            mDisposable.add(App.getInstance().getDatabase().orderDao().updateStatus(finalPurchasesUpdated.getOrderId(), finalPurchasesUpdated.getToken(), finalPurchasesUpdated.getStatus())
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(Schedulers.newThread())
                                    .subscribeWith(new DisposableMaybeObserver<Integer>() {
                                        @Override
                                        public void onSuccess(Integer integer) {
                                            // no row was updated, so the order is not stored locally yet
                                            if (integer == 0) {
                                                // The new row copies sku, status after the 4-to-2
                                                // mapping, token, price and order id from the server
                                                // entry; an insert failure is only logged and does
                                                // not reach the listener.
                                                OrderModel orderModel = new OrderModel();
                                                orderModel.setSku(finalPurchasesUpdated.getSku());
                                                orderModel.setStatus(finalPurchasesUpdated.getStatus());
                                                orderModel.setToken(finalPurchasesUpdated.getToken());
                                                orderModel.setPrice(finalPurchasesUpdated.getPrice());
                                                orderModel.setOrderId(finalPurchasesUpdated.getOrderId());

                                                mDisposable.add(App.getInstance().getDatabase().orderDao().insert(orderModel)
                                                        .subscribeOn(Schedulers.io())
                                                        .observeOn(Schedulers.newThread())
                                                        .subscribe(aLong -> {
                                                        }, throwable -> {
                                                            Debug.Log("Insert model error");
                                                            throwable.printStackTrace();
                                                        }));
                                            }
                                        }

                                        @Override
                                        public void onError(Throwable e) {
                                            // Update failures are only logged and never reach the
                                            // listener, which onSuccess above notifies without
                                            // waiting for these queries.
                                            Debug.Log("Update model error");
                                        }

                                        @Override
                                        public void onComplete() {
                                            // A Maybe that completes without a value gives no row
                                            // count, so no insert is attempted in that case.
                                            Debug.Log("Update model complete");
                                        }
                                    }));
                        }

                        // These two steps run right after the updates are scheduled, not after
                        // they finish, and only when the status check passed and every list entry
                        // parsed.
                        App.getInstance().getOrderManager().consumeOrder(null);

                        App.getInstance().getSettingsUtil().saveLastOrderUpdateTime(System.currentTimeMillis());
                    }
                } catch (JSONException e) {
                    // A parse error part-way through leaves the earlier updates scheduled but
                    // skips consumeOrder and the timestamp save.
                    e.printStackTrace();
                }

                if (serverResponseInterface != null) {
                    serverResponseInterface.onSuccess(response);
                }
            }

            @Override
            public void onError(com.mitenix.audiototext.utils.errors.Error error) {
                // The failure is reported to the crash interface as custom keys (additional info,
                // message when present, full stack trace), then as one recorded exception carrying
                // the error text, and only after that forwarded to the listener.
                App.getInstance().getCrashInterface().setCustomKey("Additional info", error.getAdditionalInfo());

                Exception exception = error.getException();
                if(exception.getMessage() != null) {
                    exception.printStackTrace();
                    App.getInstance().getCrashInterface().setCustomKey("Message", exception.getMessage());
                }

                // The stack trace is rendered into a string through a PrintWriter over a
                // StringWriter so it can be stored as a single custom key value.
                StringWriter sw = new StringWriter();
                PrintWriter pw = new PrintWriter(sw);
                exception.printStackTrace(pw);
                App.getInstance().getCrashInterface().setCustomKey("Stack trace", sw.toString());

                App.getInstance().getCrashInterface().recordException(new Exception("Error on connection to server after buy. "+error.getErrorText()));

                if (serverResponseInterface != null) {
                    serverResponseInterface.onError(error);
                }
            }
        });
    }

    public void startNeedSendServerOrders() {
        // Loads the orders the DAO selects as not yet sent; the query runs on the io scheduler and
        // the observer below runs on a new thread.
        mDisposable.add(App.getInstance().getDatabase().orderDao().getAllNeedSendServer()
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.newThread())
                .subscribeWith(new DisposableMaybeObserver<List<OrderModel>>() {
                    @Override
                    public void onSuccess(List<OrderModel> list) {
                        // An empty list sends nothing and calls no listener method.
                        if(list.size() > 0) {
                            List<CustomPurchase> customPurchases = new ArrayList<>();
                            for (OrderModel model : list) {
                                // All unsent orders go to the server in one purchaseNew call, as
                                // CustomPurchase objects built from the stored rows.
                                customPurchases.add(new CustomPurchase(model));
                            }
                            ServerApi.getInstance(App.getInstance()).purchaseNew(new ServerResponse() {
                                @Override
                                public void onSuccess(JSONObject response) {
                                    Debug.Log("purchaseNew() onSuccess()");
                                    // Once the server accepts the batch, every order in it is set
                                    // to status 0 and the whole list is written back in one
                                    // update; the listener is notified without waiting for that
                                    // write.
                                    for (OrderModel orderModel : list) {
                                        orderModel.setStatus(0);
                                    }
                                    mDisposable.add(App.getInstance().getDatabase().orderDao().update(list)
                                            .subscribeOn(Schedulers.io())
                                            .observeOn(Schedulers.newThread())
                                            .subscribe(() -> {
                                                Debug.Log("Update model success");
                                            }, throwable -> {
                                                Debug.Log("Update model error");
                                                throwable.printStackTrace();
                                            }));

                                    if (serverResponseInterface != null) {
                                        serverResponseInterface.onSuccess(response);
                                    }
                                }

                                @Override
                                public void onError(com.mitenix.audiototext.utils.errors.Error error) {
                                    // Reports to the crash interface the same way
                                    // startUpdateOrders does, except that the exception's stack
                                    // trace is not also printed to the console.
                                    App.getInstance().getCrashInterface().setCustomKey("Additional info", error.getAdditionalInfo());

                                    Exception exception = error.getException();
                                    if(exception.getMessage() != null) {
                                        App.getInstance().getCrashInterface().setCustomKey("Message", exception.getMessage());
                                    }

                                    StringWriter sw = new StringWriter();
                                    PrintWriter pw = new PrintWriter(sw);
                                    exception.printStackTrace(pw);
                                    App.getInstance().getCrashInterface().setCustomKey("Stack trace", sw.toString());

                                    App.getInstance().getCrashInterface().recordException(new Exception("Error on connection to server after buy. "+error.getErrorText()));

                                    if (serverResponseInterface != null) {
                                        serverResponseInterface.onError(error);
                                    }
                                }
                            }, customPurchases);
                        }
                    }

                    @Override
                    public void onError(@Nonnull Throwable e) {
                        if (serverResponseInterface != null) {
                            // A database failure reaches the listener as onError with a null
                            // error, so listener code must accept null here.
                            serverResponseInterface.onError(null);
                        }
                        Debug.Log("On error insert");
                    }

                    @Override
                    public void onComplete() {
                        // An empty Maybe is only logged; the listener is not called.
                        Debug.Log("On complete insert");
                    }
                }));
    }

    public void startConsumeOrders() {
        // Orders the DAO selects as awaiting consumption are each passed to the purchases
        // interface in turn.
        mDisposable.add(App.getInstance().getDatabase().orderDao().getAllNeedConsume()
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.newThread())
                .subscribeWith(new DisposableMaybeObserver<List<OrderModel>>() {
                    @Override
                    public void onSuccess(List<OrderModel> orderModels) {
                        for (OrderModel orderModel : orderModels) {
                            App.getInstance().getPurchasesInterface().consumePurchase(orderModel);
                        }
                        if (serverResponseInterface != null) {
                            // The listener is notified with a null response once every
                            // consumePurchase call has returned; it carries no server data.
                            serverResponseInterface.onSuccess(null);
                        }
                    }

                    @Override
                    public void onError(@Nonnull Throwable e) {
                        if (serverResponseInterface != null) {
                            serverResponseInterface.onError(null);
                        }
                        Debug.Log("On error insert");
                    }

                    @Override
                    public void onComplete() {
                        // No listener call is made when the Maybe completes empty.
                        Debug.Log("On complete insert");
                    }
                }));
    }
}
