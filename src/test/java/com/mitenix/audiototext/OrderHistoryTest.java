/*
 * Checks that orders placed on the server reach the device, both through the Order History screen
 * and through the background order work. The order helper signs in and posts one purchase, and
 * each test begins with it. The UI test opens history from the Available screen's toolbar and
 * pulls the list to fetch the order. The worker test releases each tagged WorkManager job through
 * the test driver and checks that it succeeded and what it stored.
 */
package com.mitenix.audiototext;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.testing.WorkManagerTestInitHelper;

import com.mitenix.audiototext.database.models.OrderModel;
import com.mitenix.audiototext.utils.AvailableTime;
import com.mitenix.audiototext.utils.server.OrderManager;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicReference;

/** Order history: the server's orders stored and listed, and the background order workers. */
public class OrderHistoryTest extends ServerTest {

    /** Signs in and puts one order on the stand-in as the app's purchaseNew sends it. */
    private String order() throws Exception {
        signIn();
        // A random id keeps this order apart from any other, and the history row must show exactly
        // this id.
        String orderId = "GPA." + UUID.randomUUID();
        JSONObject purchase = new JSONObject().put("token", "purchase-token").put("order_id", orderId)
                .put("price", "1.99 USD").put("sku", "logging_60");
        // The body holds a one-element purchases array and is sent with the signed-in user's
        // token.
        post("/api/purchase/new", new JSONObject().put("versionCode", 382).put("device", "test-device")
                        .put("appGallery", 0).put("purchases", new JSONArray().put(purchase)),
                App.getInstance().getCurrentUser().getToken());
        return orderId;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void pullStoresAndListsTheServersOrders() throws Exception {
        String orderId = order();
        MainActivity activity = launch(true);
        drawer(activity, R.id.nav_available);
        ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_order_history, 0);
        idle();
        assertEquals(R.id.nav_orderHistory, nav(activity).getCurrentDestination().getId());
        View screen = current(activity).requireView();
        // The list starts empty; the posted order appears only after the pull below.
        waitFor(() -> screen.findViewById(R.id.textViewEmpty).getVisibility() == View.VISIBLE);

        RecyclerView list = screen.findViewById(R.id.recyclerViewHistory);
        // The same drag gesture that refreshes History triggers the fetch here; the single posted
        // order gives one row.
        RecognitionTest.pull(list);
        waitFor(() -> list.getChildCount() == 1);
        View row = list.getChildAt(0);
        assertEquals("logging_60", text(row, R.id.textViewSku));
        assertEquals("1.99 USD", text(row, R.id.textViewPrice));
        assertEquals(orderId, text(row, R.id.textViewOrderId));
        assertEquals("3", text(row, R.id.textViewStatus)); // the stand-in cannot verify purchases
        assertEquals(View.GONE, screen.findViewById(R.id.textViewEmpty).getVisibility());
    }

    /**
     * Takes the first work item under the tag, marks all its constraints met so the driver runs
     * it, then reads its state. An empty list for the tag throws, so the work must already be
     * enqueued.
     */
    private WorkInfo.State run(String tag) throws Exception {
        WorkManager workManager = WorkManager.getInstance(context);
        UUID id = workManager.getWorkInfosByTag(tag).get().get(0).getId();
        WorkManagerTestInitHelper.getTestDriver(context).setAllConstraintsMet(id);
        return workManager.getWorkInfoById(id).get().getState();
    }

    @Test
    public void orderWorkersRunThroughWorkManager() throws Exception {
        String orderId = order();
        // This balance comes back in the update worker's reply and is checked below as available
        // time.
        server.setBalance(App.getInstance().getCurrentUser().getEmail(), 8);
        OrderManager orders = App.getInstance().getOrderManager();
        // Enqueues the work that run finds under the updateOrder tag.
        orders.updateOrder(null);
        assertEquals(WorkInfo.State.SUCCEEDED, run("updateOrder"));
        // Room's LiveData of all orders, whose latest list is read through the reference.
        AtomicReference<List<OrderModel>> rows = observe(App.getInstance().getDatabase().orderDao().getAll());
        waitFor(() -> rows.get() != null && rows.get().size() == 1);
        assertEquals(orderId, rows.get().get(0).getOrderId());
        assertEquals(30, new AvailableTime(context).getAvailableTime()); // the reply's balance, 8 points

        // The update hands on to the consume worker; the insert worker runs on its own.
        assertEquals(WorkInfo.State.SUCCEEDED, run("consumeOrder"));
        // Enqueues the insertOrder work that the next run releases.
        orders.needSendServerOrder(null);
        assertEquals(WorkInfo.State.SUCCEEDED, run("insertOrder"));
    }
}
