/*
 * Tracks which order sync jobs are pending and runs them. updateArray scans an order list and sets
 * three flags. checkAndStartUpdate stores a callback and, if any flag is set, starts a Handler
 * loop that calls checkOrders at once and then every five minutes. checkOrders runs the send,
 * consume and update jobs whose flags are set. Each job runs directly through UpdateHelper when a
 * callback is present, or is queued as a WorkManager request that waits for a network connection.
 * The flags are shared between updateArray, setNeedUpdate and the loop, so updateArray should run
 * before checkAndStartUpdate.
 */
package com.mitenix.audiototext.utils.server;

import android.os.Handler;

import androidx.work.Constraints;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;
import androidx.work.WorkRequest;

import com.mitenix.audiototext.App;
import com.mitenix.audiototext.database.models.OrderModel;
import com.mitenix.audiototext.utils.monetization.OrderChangeListener;
import com.mitenix.audiototext.utils.server.workers.OrderConsumeWorker;
import com.mitenix.audiototext.utils.server.workers.OrderInsertWorker;
import com.mitenix.audiototext.utils.server.workers.OrderUpdateWorker;
import com.mitenix.audiototext.utils.supports.Debug;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableMaybeObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import javax.annotation.Nonnull;

public class OrderManager {
    /**
     * Collects the database subscriptions created by newOrder and updateStatusOrder.
     */
    private final CompositeDisposable mDisposable = new CompositeDisposable();
    /**
     * Saved by checkAndStartUpdate and read by checkOrders on every tick; when it is null, each
     * job takes the WorkManager path instead of UpdateHelper.
     */
    private ServerResponseInterface serverResponseInterface;

    /**
     * Set by updateArray when some order has status -1, and makes checkOrders call
     * needSendServerOrder.
     */
    private boolean isNeedSendServer;
    /**
     * Set by updateArray when some order has status -2, and makes checkOrders call consumeOrder.
     */
    private boolean isNeedConsume;
    private boolean isNeedUpdate;

    /**
     * Runs the flagged jobs, then reposts itself after 5 * 60 * 1000 = 300000 ms, so once posted
     * it repeats every five minutes until removeCallbacks removes it.
     */
    private Runnable timeUpdaterRunnable = new Runnable() {
        @Override
        public void run() {
            Debug.Log("timeUpdaterRunnable() called");
            OrderManager.this.checkOrders(true);
            mHandler.postDelayed(this, 5 * 60 * 1000);
        }
    };
    /**
     * The no-argument Handler binds to the looper of the thread that builds this object, so the
     * loop runs there; run() only reads this field after construction, so declaring it after the
     * runnable is fine.
     */
    private Handler mHandler = new Handler();

    /**
     * Resets all flags and then recomputes them from the list. For statuses [0, -1],
     * isNeedSendServer becomes true and isNeedConsume stays false. For an empty list only
     * isNeedUpdate ends up true.
     */
    public void updateArray(List<OrderModel> modelList) {
        this.isNeedSendServer = false;
        this.isNeedConsume = false;
        this.isNeedUpdate = false;

        for (OrderModel orderModel: modelList) {
            if (orderModel.getStatus() == -1) {
                isNeedSendServer = true;
            }
            if (orderModel.getStatus() == -2) {
                isNeedConsume = true;
            }
        }
        // Set without any condition, so after this call checkAndStartUpdate returns true unless
        // setNeedUpdate(false) runs first.
        isNeedUpdate = true;
    }

    /**
     * Removes any pending tick before deciding, so repeated calls never stack two loops; returns
     * whether the loop was started.
     */
    public boolean checkAndStartUpdate(ServerResponseInterface serverResponseInterface) {
        this.serverResponseInterface = serverResponseInterface;
        mHandler.removeCallbacks(timeUpdaterRunnable);
        Debug.Log("checkAndStartUpdate() - " + (isNeedUpdate || isNeedConsume || isNeedSendServer));
        if (isNeedUpdate || isNeedConsume || isNeedSendServer) {
            // post rather than postDelayed, so the first check runs right away instead of five
            // minutes later.
            mHandler.post(timeUpdaterRunnable);
            return true;
        } else {
            mHandler.removeCallbacks(timeUpdaterRunnable);
            return false;
        }
    }

    /**
     * Inserts on an io thread and delivers on the main thread; on success the generated row id is
     * set on the model before the listener sees it, while errors and an empty completion never
     * reach the listener.
     */
    public void newOrder(OrderModel orderModel, OrderChangeListener orderChangeListener) {
        mDisposable.add(App.getInstance().getDatabase().orderDao().insert(orderModel)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableMaybeObserver<Long>() {
                    @Override
                    public void onSuccess(Long aLong) {
                        Debug.Log("On success insert - " + aLong);
                        orderModel.setId(aLong);
                        orderChangeListener.onSuccess(orderModel);
                    }

                    @Override
                    public void onError(@Nonnull Throwable e) {
                        Debug.Log("On error insert");
                    }

                    @Override
                    public void onComplete() {
                        Debug.Log("On complete insert");
                    }
                }));
    }

    public void updateStatusOrder(OrderModel orderModel, OrderChangeListener orderChangeListener) {
        // Matches the row by order id and token. The callback runs on a new thread, not the main
        // thread.
        mDisposable.add(App.getInstance().getDatabase().orderDao().updateStatus(orderModel.getOrderId(), orderModel.getToken(), orderModel.getStatus())
        .subscribeOn(Schedulers.io())
        .observeOn(Schedulers.newThread())
        .subscribe(integer -> {
            Debug.Log("On update status complete, orders - " + integer);
            // Passing null forces the WorkManager path, so the send happens once a network
            // connection is available.
            needSendServerOrder(null);
            orderChangeListener.onSuccess(orderModel);
        }));
    }

    /**
     * With a callback the consume runs now through UpdateHelper; without one it becomes a
     * background job that needs a connection.
     */
    public void consumeOrder(ServerResponseInterface serverResponseInterface) {
        if (serverResponseInterface != null) {
            UpdateHelper updateHelper = new UpdateHelper(serverResponseInterface);
            updateHelper.startConsumeOrders();
        } else {
            Constraints.Builder builderConstraints = new Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED);

            WorkRequest orders = new OneTimeWorkRequest.Builder(OrderConsumeWorker.class)
                    .setConstraints(builderConstraints.build())
                    .addTag("consumeOrder")
                    .build();

            // Cancels earlier jobs with the same tag before enqueuing, so a queued consume job is
            // replaced rather than duplicated.
            WorkManager.getInstance(App.getInstance()).cancelAllWorkByTag("consumeOrder");

            WorkManager.getInstance(App.getInstance()).enqueue(orders);
        }
    }

    /**
     * Same pattern as consumeOrder, using OrderInsertWorker and the "insertOrder" tag.
     */
    public void needSendServerOrder(ServerResponseInterface serverResponseInterface) {
        if (serverResponseInterface != null) {
            UpdateHelper updateHelper = new UpdateHelper(serverResponseInterface);
            updateHelper.startNeedSendServerOrders();
        } else {
            Constraints.Builder builderConstraints = new Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED);

            WorkRequest orders = new OneTimeWorkRequest.Builder(OrderInsertWorker.class)
                    .setConstraints(builderConstraints.build())
                    .addTag("insertOrder")
                    .build();

            WorkManager.getInstance(App.getInstance()).cancelAllWorkByTag("insertOrder");

            WorkManager.getInstance(App.getInstance()).enqueue(orders);
        }
    }

    /**
     * Same pattern as consumeOrder, using OrderUpdateWorker and the "updateOrder" tag.
     */
    public void updateOrder(ServerResponseInterface serverResponseInterface) {
        Debug.Log("updateOrder()");
        if (serverResponseInterface != null) {
            UpdateHelper updateHelper = new UpdateHelper(serverResponseInterface);
            updateHelper.startUpdateOrders();
        } else {
            Constraints.Builder builderConstraints = new Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED);

            WorkRequest orders = new OneTimeWorkRequest.Builder(OrderUpdateWorker.class)
                    .setConstraints(builderConstraints.build())
                    .addTag("updateOrder")
                    .build();

            WorkManager.getInstance(App.getInstance()).cancelAllWorkByTag("updateOrder");

            WorkManager.getInstance(App.getInstance()).enqueue(orders);
        }
    }

    /**
     * With isNeedCheck false all three jobs run. With true only flagged ones run; for example, if
     * only isNeedSendServer is set, only needSendServerOrder is called.
     */
    public void checkOrders(boolean isNeedCheck) {
        if (isNeedSendServer || !isNeedCheck) {
            needSendServerOrder(serverResponseInterface);
        }
        if (isNeedConsume || !isNeedCheck) {
            consumeOrder(serverResponseInterface);
        }
        if (isNeedUpdate || !isNeedCheck) {
            updateOrder(serverResponseInterface);
        }
    }

    /**
     * Lets callers clear the update flag, so the next checkAndStartUpdate can return false when
     * the other two flags are also clear.
     */
    public void setNeedUpdate(boolean needUpdate) {
        isNeedUpdate = needUpdate;
    }
}
