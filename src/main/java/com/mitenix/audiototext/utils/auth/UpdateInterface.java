/*
 * Single-method contract for components that initialize themselves from an Android Context.
 */
package com.mitenix.audiototext.utils.auth;

import android.content.Context;

public interface UpdateInterface {
    void init(Context context);
}
