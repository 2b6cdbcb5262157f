package com.mitenix.audiototext.ui.start_window;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mitenix.audiototext.R;

/**
 * First page of the start window. It shows the price of an hour once billing gives one; until
 * then the laid-out text stays.
 */
public class StartFirstFragment extends Fragment {

    @BindView(R.id.textViewThdird)
    TextView textViewPrice;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_start_first, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    public void updatePrice(String price) {
        textViewPrice.setText(getString(R.string.start_window_price, price));
    }
}
