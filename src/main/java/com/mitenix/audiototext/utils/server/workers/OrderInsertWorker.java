/*
 * Background job that starts UpdateHelper's upload of unsent orders with no listener and returns
 * success right after starting it, before the database read or server call has finished, so later
 * failures never cause a retry.
 */
package com.mitenix.audiototext.utils.server.workers;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.mitenix.audiototext.App;
import com.mitenix.audiototext.utils.server.UpdateHelper;
import com.mitenix.audiototext.utils.supports.Debug;

public class OrderInsertWorker extends Worker {
    public OrderInsertWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @NonNull
    @Override
    public Result doWork() {
        Debug.Log("OrderInsertWorker doWork() - "+ App.getInstance());

        new UpdateHelper(null).startNeedSendServerOrders();

        return Result.success();
    }
}
