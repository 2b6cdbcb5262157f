/*
 * Callback pair: onSuccess gets the parsed JSON body, and onError gets an app Error.
 */
package com.mitenix.audiototext.utils.server;

import org.json.JSONObject;

public interface ServerResponseInterface {
    void onSuccess(JSONObject jsonObject);
    void onError(com.mitenix.audiototext.utils.errors.Error error);
}
