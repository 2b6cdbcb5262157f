/*
 * Connects HistoryFragment's four view fields to its inflated layout. The constructor fills each
 * field through a required, type-checked lookup by id, and unbind sets each field back to null.
 */
package com.mitenix.audiototext.ui.history;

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

public class HistoryFragment_ViewBinding implements Unbinder {
  /**
   * Non-null only between construction and unbind; null marks the binding as cleared.
   */
  private HistoryFragment target;

  @UiThread
  public HistoryFragment_ViewBinding(HistoryFragment target, View source) {
    this.target = target;

    target.listHistory = Utils.findRequiredViewAsType(source, R.id.recyclerViewHistory, "field 'listHistory'", RecyclerView.class);
    target.textViewEmpty = Utils.findRequiredViewAsType(source, R.id.textViewEmpty, "field 'textViewEmpty'", TextView.class);
    target.relativeLayout = Utils.findRequiredViewAsType(source, R.id.relative, "field 'relativeLayout'", RelativeLayout.class);
    target.progressBarLoadingResult = Utils.findRequiredViewAsType(source, R.id.progressBarLoadingResult, "field 'progressBarLoadingResult'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HistoryFragment target = this.target;
    // Calling unbind twice throws, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listHistory = null;
    target.textViewEmpty = null;
    target.relativeLayout = null;
    target.progressBarLoadingResult = null;
  }
}
