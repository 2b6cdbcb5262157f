package com.mitenix.audiototext.utils.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mitenix.audiototext.R;
import com.mitenix.audiototext.database.models.RecognitionModel;
import com.mitenix.audiototext.ui.history.HistoryFragment;
import com.mitenix.audiototext.utils.DateFormats;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of saved recognitions: name, date, the start of the text and a status colour. A tap opens
 * the recognition; the delete button asks the screen to delete it.
 */
public class AdapterHistoryRecyclerView extends RecyclerView.Adapter<AdapterHistoryRecyclerView.ViewHolder> {

    private final HistoryFragment historyFragment;
    private List<RecognitionModel> data = new ArrayList<>();

    public AdapterHistoryRecyclerView(HistoryFragment historyFragment) {
        this.historyFragment = historyFragment;
    }

    public void updateData(List<RecognitionModel> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    public List<RecognitionModel> getData() {
        return data;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_history, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        RecognitionModel model = data.get(position);
        holder.textViewName.setText(model.getName());
        holder.textViewDate.setText(DateFormats.getFullDateFormat().format(model.getDate()));
        holder.textViewText.setText(model.getText());
        int color = model.getStatus() == 0 ? R.color.colorError : model.getStatus() == 1 ? R.color.colorSuccess : R.color.colorWait;
        holder.viewStatus.setBackgroundResource(color);
        holder.itemView.setOnClickListener(v -> historyFragment.startOpen(model));
        holder.imageButtonDelete.setOnClickListener(v -> historyFragment.startDelete(model));
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView textViewName;
        final TextView textViewDate;
        final TextView textViewText;
        final View viewStatus;
        final ImageButton imageButtonDelete;

        ViewHolder(View view) {
            super(view);
            textViewName = view.findViewById(R.id.textViewName);
            textViewDate = view.findViewById(R.id.textViewDate);
            textViewText = view.findViewById(R.id.textViewText);
            viewStatus = view.findViewById(R.id.viewStatus);
            imageButtonDelete = view.findViewById(R.id.imageButtonDelete);
        }
    }
}
