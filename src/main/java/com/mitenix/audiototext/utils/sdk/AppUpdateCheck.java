/*
 * Implements UpdateInterface with an empty constructor and an init method that does nothing with
 * its context.
 */
package com.mitenix.audiototext.utils.sdk;

import android.content.Context;

import com.mitenix.audiototext.utils.auth.UpdateInterface;

public class AppUpdateCheck implements UpdateInterface {

    public AppUpdateCheck() {
    }

    @Override
    public void init(Context context) {
    }
}
