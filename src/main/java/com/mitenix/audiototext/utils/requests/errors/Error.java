package com.mitenix.audiototext.utils.requests.errors;

/**
 * Carries no fields; instances hold no data beyond their type.
 */
public class Error {

    public Error() {
    }
}
