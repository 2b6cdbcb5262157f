/*
 * Background job that starts UpdateHelper's server order check with no listener and returns
 * success immediately; the server request and the database writes it triggers finish later,
 * outside this job's result.
 */
package com.mitenix.audiototext.utils.server.workers;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.mitenix.audiototext.App;
import com.mitenix.audiototext.utils.server.UpdateHelper;
import com.mitenix.audiototext.utils.supports.Debug;

public class OrderUpdateWorker extends Worker {

    public OrderUpdateWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @NonNull
    @Override
    public Result doWork() {
        Debug.Log("OrderUpdateWorker doWork() - "+ App.getInstance());

        new UpdateHelper(null).startUpdateOrders();

        return Result.success();
    }
}
