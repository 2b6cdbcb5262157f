/*
 * Background job that starts UpdateHelper's consume pass with no listener and reports success at
 * once, so WorkManager sees success even if the later database query or any consumePurchase call
 * fails.
 */
package com.mitenix.audiototext.utils.server.workers;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.mitenix.audiototext.App;
import com.mitenix.audiototext.utils.server.UpdateHelper;
import com.mitenix.audiototext.utils.supports.Debug;

public class OrderConsumeWorker extends Worker {
    public OrderConsumeWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @NonNull
    @Override
    public Result doWork() {
        Debug.Log("OrderUpdateWorker doWork() - "+ App.getInstance());

        new UpdateHelper(null).startConsumeOrders();

        return Result.success();
    }
}
