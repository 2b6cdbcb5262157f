package com.mitenix.audiototext.utils.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mitenix.audiototext.R;
import com.mitenix.audiototext.database.models.OrderModel;
import com.mitenix.audiototext.ui.available_time.OrderHistoryFragment;
import com.mitenix.audiototext.utils.DateFormats;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of stored orders: product, price, date, status and order id, with a button that mails a
 * report on the order.
 */
public class AdapterOrderHistoryRecyclerView extends RecyclerView.Adapter<AdapterOrderHistoryRecyclerView.ViewHolder> {

    private final OrderHistoryFragment orderHistoryFragment;
    private List<OrderModel> data = new ArrayList<>();

    public AdapterOrderHistoryRecyclerView(OrderHistoryFragment orderHistoryFragment) {
        this.orderHistoryFragment = orderHistoryFragment;
    }

    public void updateData(List<OrderModel> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_order_history, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        OrderModel model = data.get(position);
        holder.textViewSku.setText(model.getSku());
        holder.textViewPrice.setText(model.getPrice());
        holder.textViewDate.setText(DateFormats.getFullDateFormat().format(model.getDate()));
        holder.textViewStatus.setText(String.valueOf(model.getStatus()));
        holder.textViewOrderId.setText(model.getOrderId());
        holder.itemView.setOnClickListener(v -> orderHistoryFragment.startOpen(model));
        holder.buttonReport.setOnClickListener(v -> orderHistoryFragment.sendReport(model));
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView textViewSku;
        final TextView textViewPrice;
        final TextView textViewDate;
        final TextView textViewStatus;
        final TextView textViewOrderId;
        final Button buttonReport;

        ViewHolder(View view) {
            super(view);
            textViewSku = view.findViewById(R.id.textViewSku);
            textViewPrice = view.findViewById(R.id.textViewPrice);
            textViewDate = view.findViewById(R.id.textViewDate);
            textViewStatus = view.findViewById(R.id.textViewStatus);
            textViewOrderId = view.findViewById(R.id.textViewOrderId);
            buttonReport = view.findViewById(R.id.buttonReport);
        }
    }
}
