/*
 * Fills a HomeFragment's view fields by finding each one in the given root view by resource id and
 * casting it to the expected widget type, then clears them again in unbind. The constructor runs
 * once against an inflated layout, and unbind may follow at most once. The held target reference
 * marks the binding as live: it is non-null from construction until unbind. All sixteen fields are
 * handled the same way in both directions, so any widget field added to the fragment needs a
 * matching line in each method.
 */
package com.mitenix.audiototext.ui.home;

import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mitenix.audiototext.R;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public class HomeFragment_ViewBinding implements Unbinder {
  /**
   * The fragment whose fields are written. It is non-null between construction and unbind, and its
   * null state is what a second unbind call detects.
   */
  private HomeFragment target;

  /**
   * Each lookup is required: Utils.findRequiredViewAsType throws when source has no view with that
   * id or the view is not of the given class. The quoted field name is only used in that error
   * message. A layout lacking any of these ids therefore fails here, at bind time, instead of
   * leaving a null field for later code to trip on.
   */
  public HomeFragment_ViewBinding(HomeFragment target, View source) {
    this.target = target;

    target.dropdownLanguage = Utils.findRequiredViewAsType(source, R.id.dropdownLanguage, "field 'dropdownLanguage'", AutoCompleteTextView.class);
    target.dropdownDiarization = Utils.findRequiredViewAsType(source, R.id.dropdownDiarization, "field 'dropdownDiarization'", AutoCompleteTextView.class);
    target.dropdownSpeakers = Utils.findRequiredViewAsType(source, R.id.dropdownSpeakers, "field 'dropdownSpeakers'", AutoCompleteTextView.class);
    target.textInputSpeakers = Utils.findRequiredViewAsType(source, R.id.textInputSpeakers, "field 'textInputSpeakers'", TextInputLayout.class);
    target.textInputDiarization = Utils.findRequiredViewAsType(source, R.id.textInputDiarization, "field 'textInputDiarization'", TextInputLayout.class);
    target.selectFile = Utils.findRequiredViewAsType(source, R.id.selectFile, "field 'selectFile'", TextInputEditText.class);
    target.layoutSelectFile = Utils.findRequiredViewAsType(source, R.id.layoutSelectFile, "field 'layoutSelectFile'", TextInputLayout.class);
    target.layoutDropdownLanguage = Utils.findRequiredViewAsType(source, R.id.layoutDropdownLanguage, "field 'layoutDropdownLanguage'", TextInputLayout.class);
    target.textViewErrorAvailable = Utils.findRequiredViewAsType(source, R.id.textViewErrorAvailable, "field 'textViewErrorAvailable'", TextView.class);
    target.textViewAvailableTime = Utils.findRequiredViewAsType(source, R.id.textViewAvailableTime, "field 'textViewAvailableTime'", TextView.class);
    target.textViewErrorNotInternet = Utils.findRequiredViewAsType(source, R.id.textViewErrorNotInternet, "field 'textViewErrorNotInternet'", TextView.class);
    target.textViewErrorBadInternet = Utils.findRequiredViewAsType(source, R.id.textViewErrorBadInternet, "field 'textViewErrorBadInternet'", TextView.class);
    target.buttonStart = Utils.findRequiredViewAsType(source, R.id.buttonStart, "field 'buttonStart'", Button.class);
    target.groupDiarization = Utils.findRequiredViewAsType(source, R.id.groupDiarization, "field 'groupDiarization'", LinearLayout.class);
    target.switchPunctuation = Utils.findRequiredViewAsType(source, R.id.switchPunctuation, "field 'switchPunctuation'", SwitchMaterial.class);
    target.progressBarLoadTime = Utils.findRequiredViewAsType(source, R.id.progressBarLoadTime, "field 'progressBarLoadTime'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    // The target is copied to a local and the field cleared before any field is touched, so a
    // repeated call reaches the null check and throws IllegalStateException.
    HomeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every bound field drops the fragment's references to the old view hierarchy once its
    // view is gone. The fragment must not use these fields again until a new binding sets them.
    target.dropdownLanguage = null;
    target.dropdownDiarization = null;
    target.dropdownSpeakers = null;
    target.textInputSpeakers = null;
    target.textInputDiarization = null;
    target.selectFile = null;
    target.layoutSelectFile = null;
    target.layoutDropdownLanguage = null;
    target.textViewErrorAvailable = null;
    target.textViewAvailableTime = null;
    target.textViewErrorNotInternet = null;
    target.textViewErrorBadInternet = null;
    target.buttonStart = null;
    target.groupDiarization = null;
    target.switchPunctuation = null;
    target.progressBarLoadTime = null;
  }
}
