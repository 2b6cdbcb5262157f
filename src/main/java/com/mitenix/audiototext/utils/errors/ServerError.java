/*
 * A server failure whose text is either passed in or picked from localized strings by a numeric
 * status. The status constructor maps 0, 1, 2, 4 and 5 to the connection message and 6 through 9
 * to their own messages.
 */
package com.mitenix.audiototext.utils.errors;

import android.content.Context;

import com.mitenix.audiototext.R;

public class ServerError extends Error{

  public ServerError(String error_text, Exception e){
    super(error_text, e);
  }

  public ServerError(int status, Context context, Exception e){
    String errorText;

    switch (status){
      case 0:
      case 1:
      case 2:
      case 4:
      case 5:
        errorText = context.getString(R.string.dialog_error_text_connection);
        break;
      case 6:
        errorText = context.getString(R.string.dialog_error_error_server_unwork);
        break;
      case 7:
        errorText = context.getString(R.string.dialog_error_error_user_blocked);
        break;
      case 8:
        errorText = context.getString(R.string.dialog_error_error_not_enough_time);
        break;
      case 9:
        errorText = context.getString(R.string.dialog_error_error_need_update);
        break;
      // Status 3, negatives and anything above 9 fall here.
      default:
        errorText = context.getString(R.string.undefined);
    }

    setErrorText(errorText);
    setException(e);
  }
}
