/*
 * Connects OrderHistoryFragment's four view fields to its inflated layout. The constructor finds
 * each view by id with a required lookup that also checks its type, and unbind sets the fields
 * back to null.
 */
package com.mitenix.audiototext.ui.available_time;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mitenix.audiototext.R;

public class OrderHistoryFragment_ViewBinding implements Unbinder {
  /**
   * Kept only until unbind; once it is null the binding counts as cleared.
   */
  private OrderHistoryFragment target;

  @UiThread
  public OrderHistoryFragment_ViewBinding(OrderHistoryFragment target, View source) {
    this.target = target;

    target.listHistory = Utils.findRequiredViewAsType(source, R.id.recyclerViewHistory, "field 'listHistory'", RecyclerView.class);
    target.textViewEmpty = Utils.findRequiredViewAsType(source, R.id.textViewEmpty, "field 'textViewEmpty'", TextView.class);
    target.relativeLayout = Utils.findRequiredViewAsType(source, R.id.relative, "field 'relativeLayout'", RelativeLayout.class);
    target.progressBarLoadingResult = Utils.findRequiredViewAsType(source, R.id.progressBarLoadingResult, "field 'progressBarLoadingResult'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderHistoryFragment target = this.target;
    // A second unbind throws, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listHistory = null;
    target.textViewEmpty = null;
    target.relativeLayout = null;
    target.progressBarLoadingResult = null;
  }
}
