/*
 * Callback pair for an auth attempt: a User on success, an ErrorServer on failure.
 */
package com.mitenix.audiototext.utils.auth;

import com.mitenix.audiototext.utils.requests.errors.ErrorServer;

public interface ResultAuth {
    void onSuccess(User user);
    void onError(ErrorServer errorServer);
}
