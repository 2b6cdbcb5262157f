/*
 * Binds the available-time screen's twelve views into an AvailableTimeFragment and clears them
 * again. ButterKnife.bind in the fragment's onCreateView creates this binding on the inflated
 * root. The constructor assigns every field, unbind nulls the same fields, and it can run only
 * once.
 */
package com.mitenix.audiototext.ui.available_time;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mitenix.audiototext.R;

public class AvailableTimeFragment_ViewBinding implements Unbinder {
  private AvailableTimeFragment target;

  public AvailableTimeFragment_ViewBinding(AvailableTimeFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from source or the view is of another class.
    target.availableLayout = Utils.findRequiredViewAsType(source, R.id.availableLayout, "field 'availableLayout'", LinearLayout.class);
    target.signInLayout = Utils.findRequiredViewAsType(source, R.id.signInLayout, "field 'signInLayout'", LinearLayout.class);
    target.textViewAvailableTime = Utils.findRequiredViewAsType(source, R.id.textViewAvailableTime, "field 'textViewAvailableTime'", TextView.class);
    target.textViewExplanation = Utils.findRequiredViewAsType(source, R.id.textViewExplanation, "field 'textViewExplanation'", TextView.class);
    target.button30 = Utils.findRequiredViewAsType(source, R.id.button30, "field 'button30'", Button.class);
    target.button60 = Utils.findRequiredViewAsType(source, R.id.button60, "field 'button60'", Button.class);
    target.button300 = Utils.findRequiredViewAsType(source, R.id.button300, "field 'button300'", Button.class);
    target.button600 = Utils.findRequiredViewAsType(source, R.id.button600, "field 'button600'", Button.class);
    target.buttonLogin = Utils.findRequiredViewAsType(source, R.id.buttonLogin, "field 'buttonLogin'", Button.class);
    // The id and field name differ here: the view with id infoPrice fills buttonInfoPrice.
    target.buttonInfoPrice = Utils.findRequiredViewAsType(source, R.id.infoPrice, "field 'buttonInfoPrice'", Button.class);
    target.progressBarUpdateTime = Utils.findRequiredViewAsType(source, R.id.progressBarUpdateTime, "field 'progressBarUpdateTime'", ProgressBar.class);
    // Likewise, the view with id buttons fills buttonsLayout.
    target.buttonsLayout = Utils.findRequiredViewAsType(source, R.id.buttons, "field 'buttonsLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    AvailableTimeFragment target = this.target;
    // A second call throws, because the first one already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field the constructor set is nulled here, so the fragment keeps none of these views
    // after unbinding.
    target.availableLayout = null;
    target.signInLayout = null;
    target.textViewAvailableTime = null;
    target.textViewExplanation = null;
    target.button30 = null;
    target.button60 = null;
    target.button300 = null;
    target.button600 = null;
    target.buttonLogin = null;
    target.buttonInfoPrice = null;
    target.progressBarUpdateTime = null;
    target.buttonsLayout = null;
  }
}
