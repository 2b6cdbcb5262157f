/*
 * Looks up four views of a VotesDialog layout by id inside the given source view and stores them
 * in the dialog's fields, then nulls those fields again on unbind. Each binding object serves one
 * dialog once; after unbind it keeps no reference.
 */
package com.mitenix.audiototext.utils.dialogs;

import android.view.View;
import android.widget.Button;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mitenix.audiototext.R;

public class VotesDialog_ViewBinding implements Unbinder {
  private VotesDialog target;

  public VotesDialog_ViewBinding(VotesDialog target, View source) {
    this.target = target;

    // A lookup throws with a message naming the field if the id is absent from source or the view
    // has another type, so the layout must keep these ids and widget types.
    target.mRatingBarVotes = Utils.findRequiredViewAsType(source, R.id.ratingBarVotes, "field 'mRatingBarVotes'", RatingBar.class);
    target.mButtonWriteUs = Utils.findRequiredViewAsType(source, R.id.buttonWriteUs, "field 'mButtonWriteUs'", Button.class);
    target.mButtonCancel = Utils.findRequiredViewAsType(source, R.id.buttonCancel, "field 'mButtonCancel'", Button.class);
    target.mTextViewWriteUs = Utils.findRequiredViewAsType(source, R.id.textViewWriteUs, "field 'mTextViewWriteUs'", TextView.class);
  }

  @Override
  public void unbind() {
    VotesDialog target = this.target;
    // Copying to a local and nulling this.target first makes a second unbind throw instead of
    // clearing fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRatingBarVotes = null;
    target.mButtonWriteUs = null;
    target.mButtonCancel = null;
    target.mTextViewWriteUs = null;
  }
}
