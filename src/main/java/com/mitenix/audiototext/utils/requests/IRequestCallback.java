/*
 * Receives a request's outcome as one user-facing message, success or error.
 */
package com.mitenix.audiototext.utils.requests;

public interface IRequestCallback {
    void onSuccess(String message);
    void onError(String message);
}
