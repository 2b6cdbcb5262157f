/*
 * Builds the fields that every server request body carries and reads the server's reply envelope.
 * Each add method writes into the caller's JSONObject in place and returns that same object, so
 * addAll can chain them. checkStatus and getErrorMessage then read a reply: the status flag picks
 * success or failure, and the numeric code becomes a localized message.
 */
package com.mitenix.audiototext.utils.requests;

import com.android.volley.VolleyError;
import com.mitenix.audiototext.App;
import com.mitenix.audiototext.R;
import com.mitenix.audiototext.utils.DeviceIdUtil;
import com.mitenix.audiototext.utils.requests.errors.ErrorHandler;

import org.json.JSONException;
import org.json.JSONObject;

public class HelperRequest {
    /**
     * A missing or non-boolean status counts as false, so a reply without it takes the caller's
     * error path.
     */
    public static boolean checkStatus(JSONObject response) {
        return response.optBoolean("status", false);
    }

    public static String getErrorMessage(JSONObject response) {
        return getErrorMessage(response, null);
    }

    /**
     * Starts from the generic unknown-error text and replaces it only when a reply body exists. A
     * body with no "code" field passes 0 to the lookup.
     */
    public static String getErrorMessage(JSONObject response, VolleyError error) {
        String message = App.getInstance().getString(R.string.unknown_error);
        if(response != null) {
            int code = response.optInt("code", 0);
            message = ErrorHandler.ShowErrorMessage(App.getInstance(), code);
        }
        return message;
    }

    /**
     * Writes into params in place, so fields the caller adds afterwards sit beside these common
     * ones in the same body.
     */
    public static JSONObject addAll(JSONObject params) throws JSONException {
        addCode(params);
        addAppVersion(params);
        addDevice(params);
        params.put("appGallery", App.getInstance().getSettingsUtil().getStoreNumber());
        return params;
    }

    public static JSONObject addCode(JSONObject params) throws JSONException {
        params.put("secret_code", ServerData.SC);
        return params;
    }

    public static JSONObject addAppVersion(JSONObject params) throws JSONException {
        params.put("versionCode", 382);
        return params;
    }

    public static JSONObject addDevice(JSONObject params) throws JSONException {
        params.put("device", DeviceIdUtil.getId(App.getInstance()));
        return params;
    }
}
