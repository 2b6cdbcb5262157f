/*
 * A purchase failure that holds either ready text or a stage constant plus a numeric code.
 * createMessage turns stage and code into localized text. The stage-and-code constructor stores no
 * text itself, so createMessage must run with a Context before the text is read. The text
 * constructor leaves stage at zero, which createMessage maps to the undefined string.
 */
package com.mitenix.audiototext.utils.errors;

import android.content.Context;

import com.mitenix.audiototext.R;

public class PurchaseError extends Error{

  public static final int STAGE_UPDATE_PURCHASE = 690;
  public static final int STAGE_ACKNOWLEDGE = 691;
  public static final int STAGE_CONSUME = 692;
  public static final int STAGE_INSERT_PURCHASE = 693;

  private int stage;
  private int error_code;

  public PurchaseError(String error_text, Exception e){
    super(error_text, e);
  }

  public PurchaseError(int stage, int error_code, Exception e){
    this.stage = stage;
    this.error_code = error_code;
    setException(e);
  }

  public void createMessage(Context context){
    String message = context.getString(R.string.undefined);
    // Update and insert stages share the purchase-stage message; e.g. stage 693 with code 7 puts
    // "7" into that message. Any unknown stage keeps the undefined string.
    switch (stage){
      case STAGE_UPDATE_PURCHASE:
      case STAGE_INSERT_PURCHASE:
        message = context.getString(R.string.available_buy_error_on_purchase_stage, String.valueOf(error_code));
        break;
      case STAGE_ACKNOWLEDGE:
        message = context.getString(R.string.available_buy_error_on_acknowledge_stage, String.valueOf(error_code));
        break;
      case STAGE_CONSUME:
        message = context.getString(R.string.available_buy_error_on_consume_stage, String.valueOf(error_code));
        break;
    }
    setErrorText(message);
  }

  public int getErrorCode() {
    return error_code;
  }
}
