/*
 * Exposes the order table as LiveData for the order history screen, using a DAO taken from the App
 * database when the view-model is built.
 */
package com.mitenix.audiototext.ui.available_time;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;

import com.mitenix.audiototext.App;
import com.mitenix.audiototext.database.OrderDao;
import com.mitenix.audiototext.database.models.OrderModel;

import java.util.List;

public class OrderHistoryViewModel extends ViewModel {
    private OrderDao orderDao = App.getInstance().getDatabase().orderDao();

    public LiveData<List<OrderModel>> getHistory() {
        return orderDao.getAll();
    }
}
