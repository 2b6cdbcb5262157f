/*
 * Turns numeric server error codes into user-facing text, and holds the shared error-code and key
 * constants. ShowErrorMessage picks one string resource per code and returns it, showing nothing
 * itself. Some strings come from App.getInstance() and some from the given context, so both must
 * be usable when it is called.
 */
package com.mitenix.audiototext.utils.requests.errors;

import android.content.Context;

import com.mitenix.audiototext.App;
import com.mitenix.audiototext.R;

public class ErrorHandler {

    public static final String PUT_ERROR_MESSAGE = "PUT_ERROR_MESSAGE";
    public static final String PUT_MESSAGE = "PUT_MESSAGE";

    /**
     * No case in ShowErrorMessage matches this code, so it resolves to the default unknown_error
     * text.
     */
    public static final int CODE_ERROR_UNKNOWN = 5000;
    public static final int CODE_SERVER_ERROR_UPDATE_APP = 5002;

    public static final int CODE_SERVER_ERROR_VERIFICATION = 10001;
    public static final int CODE_SERVER_ERROR_BLOCKED = 10002;
    public static final int CODE_SERVER_ERROR_SECRET_CODE = 10005;

    public static final int CODE_SERVER_ERROR_INVALID_DATA = 1003;
    public static final int CODE_SERVER_ERROR_USER_EXIST = 1001;
    public static final int CODE_SERVER_ERROR_USER_RESET_PASSWORD = 1002;

    public static final int CODE_SERVER_ERROR_USER_INVALID_DATA = 1004;
    public static final int CODE_SERVER_ERROR_USER_NOT_EXIST = 1005;
    public static final int CODE_SERVER_ERROR_USER_AUTH_ERROR = 1006;

    public static final int CODE_SERVER_ERROR_USER_VERIFICATION_AGAIN = 2001;

    /**
     * Each code is looked up once with no fallthrough. For example, 10002 gives
     * request_message_error_block and 1003 reaches default, giving unknown_error. Codes 10005,
     * 5002 and 1006, and the default branch, read from the context argument, so that argument must
     * be non-null for them.
     */
    public static String ShowErrorMessage(Context context, int errorCode) {
        String message;

        switch (errorCode) {
            case ErrorHandler.CODE_SERVER_ERROR_BLOCKED:
                message = App.getInstance().getString(R.string.request_message_error_block);
                break;

            case ErrorHandler.CODE_SERVER_ERROR_VERIFICATION:
                message = App.getInstance().getString(R.string.request_message_error_verification);
                break;

            case ErrorHandler.CODE_SERVER_ERROR_SECRET_CODE:
                message = context.getString(R.string.error_protected_code);
                break;

            case ErrorHandler.CODE_SERVER_ERROR_UPDATE_APP:
                message = context.getString(R.string.error_update_app);
                break;

            case ErrorHandler.CODE_SERVER_ERROR_USER_EXIST:
                message = App.getInstance().getString(R.string.request_message_error_exist);
                break;

            // Codes 1002 and 1005 both map to the same request_message_error_user_unregister
            // string.
            case ErrorHandler.CODE_SERVER_ERROR_USER_RESET_PASSWORD:
                message = App.getInstance().getString(R.string.request_message_error_user_unregister);
                break;

            case ErrorHandler.CODE_SERVER_ERROR_USER_NOT_EXIST:
                message = App.getInstance().getString(R.string.request_message_error_user_unregister);
                break;

            case ErrorHandler.CODE_SERVER_ERROR_USER_AUTH_ERROR:
                message = context.getString(R.string.request_message_error_user_need_auth);
                break;

            case ErrorHandler.CODE_SERVER_ERROR_USER_INVALID_DATA:
                message = App.getInstance().getString(R.string.request_message_error_login_uncorect);
                break;

            default:
                message = context.getString(R.string.unknown_error);
                break;
        }

        return message;
    }

}
