/*
 * Room data access for the Orders table that drives order syncing: queries pick out orders still
 * to confirm, consume or report to the server, and updates write the results back. Methods
 * returning Maybe run once and emit their result, while getAll returns LiveData that re-queries
 * whenever the table changes.
 */
package com.mitenix.audiototext.database;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import com.mitenix.audiototext.database.models.OrderModel;

import io.reactivex.Completable;
import io.reactivex.Maybe;

import java.util.List;

@Dao
public interface OrderDao {
    /**
     * On a key conflict the old row is replaced by the new one; the Maybe emits the new row id.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    Maybe<Long> insert(OrderModel model);

    @Query("SELECT * from Orders ORDER BY `may_consumed` DESC")
    LiveData<List<OrderModel>> getAll();

    @Query("SELECT * from Orders ORDER BY `may_consumed` DESC")
    Maybe<List<OrderModel>> getAllList();

    @Query("SELECT * from Orders WHERE status != 'success' ORDER BY `may_consumed` DESC")
    Maybe<List<OrderModel>> getAllListNotSuccess();

    /**
     * Picks successful orders whose consume has not happened or has failed, so a failed consume is
     * retried; newest id first.
     */
    @Query(
            "SELECT * from Orders" +
                    " WHERE status = 'success'" +
                    " AND (" +
                    " `consumed` = 0" +
                    " OR `consumed_status` = 'failed')" +
                    " ORDER BY `id` DESC"
    )
    Maybe<List<OrderModel>> getAllNeedConsume();

    @Update
    Completable update(OrderModel order);

    @Update
    Completable update(List<OrderModel> models);

    @Query(
            "SELECT * from Orders" +
                    " WHERE status = 'success'" +
                    " AND `saved` = 0" +
                    " ORDER BY `id` DESC"
    )
    Maybe<List<OrderModel>> getAllNeedSendServer();

    /**
     * Only rows still in the sent state change, so the emitted count is 0 when the order id is
     * unknown or the order has already moved on.
     */
    @Query(
            "UPDATE Orders" +
                    " SET status = :status," +
                    " `signature` = :signature," +
                    " `response_code` = :responseCode" +
                    " WHERE `order_id` = :orderId" +
                    " AND status = 'sent'"
    )
    Maybe<Integer> updateStatus(String orderId, String signature, int status, int responseCode);

    /**
     * The form the order sync calls, with no store response code to record.
     */
    default Maybe<Integer> updateStatus(String orderId, String signature, int status) {
        return updateStatus(orderId, signature, status, 0);
    }

    /**
     * Completes without emitting, rather than erroring, when no order has this sku.
     */
    @Query(
            "SELECT * FROM Orders" +
                    " WHERE sku = :product_id" +
                    " ORDER BY id DESC" +
                    " LIMIT 1"
    )
    Maybe<OrderModel> getLastOrder(String product_id);
}
