/*
 * Connects nine view fields of a RecognizeFragment to views found by resource id in the given
 * root, then lets the caller release them. The constructor fills every field through Butter
 * Knife's Utils lookups, which throw if a view is missing or has the wrong class. unbind() sets
 * the same fields back to null and works once per instance, because it drops its own target
 * reference first.
 */
package com.mitenix.audiototext.ui.recognize;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mitenix.audiototext.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;

public class RecognizeFragment_ViewBinding implements Unbinder {
  private RecognizeFragment target;

  public RecognizeFragment_ViewBinding(RecognizeFragment target, View source) {
    this.target = target;

    target.textInputFieldName = Utils.findRequiredViewAsType(source, R.id.textInputFieldName, "field 'textInputFieldName'", TextInputEditText.class);
    target.textInputFieldText = Utils.findRequiredViewAsType(source, R.id.textInputFieldText, "field 'textInputFieldText'", TextInputEditText.class);
    target.textViewPages = Utils.findRequiredViewAsType(source, R.id.textViewPages, "field 'textViewPages'", TextView.class);
    target.imageButtonPrev = Utils.findRequiredViewAsType(source, R.id.imageButtonPrev, "field 'imageButtonPrev'", ImageButton.class);
    target.imageButtonNext = Utils.findRequiredViewAsType(source, R.id.imageButtonNext, "field 'imageButtonNext'", ImageButton.class);
    // viewStatus uses the untyped lookup, so the field takes whatever View class the layout
    // declares for that id.
    target.viewStatus = Utils.findRequiredView(source, R.id.viewStatus, "field 'viewStatus'");
    target.progressBarQuality = Utils.findRequiredViewAsType(source, R.id.progressBarQuality, "field 'progressBarQuality'", ProgressBar.class);
    target.textViewQuality = Utils.findRequiredViewAsType(source, R.id.textViewQuality, "field 'textViewQuality'", TextView.class);
    target.imageButtonQualityInfo = Utils.findRequiredViewAsType(source, R.id.imageButtonQualityInfo, "field 'imageButtonQualityInfo'", MaterialButton.class);
  }

  @Override
  public void unbind() {
    // The target is copied into a local before this.target is cleared. The field nulling below
    // still reaches the fragment, and a second unbind() call finds null and throws.
    RecognizeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textInputFieldName = null;
    target.textInputFieldText = null;
    target.textViewPages = null;
    target.imageButtonPrev = null;
    target.imageButtonNext = null;
    target.viewStatus = null;
    target.progressBarQuality = null;
    target.textViewQuality = null;
    target.imageButtonQualityInfo = null;
  }
}
