/*
 * Receives refreshed Firebase messaging tokens and saves each one through the app-wide
 * SettingsUtil under PREF_FIREBASE_TOKEN before handing it to the base service.
 */
package com.mitenix.audiototext.utils;

import com.mitenix.audiototext.App;
import com.mitenix.audiototext.utils.supports.Debug;
import com.google.firebase.messaging.FirebaseMessagingService;

public class CustomFirebaseMessagingService extends FirebaseMessagingService {

    @Override
    public void onNewToken(String token) {
        Debug.Log("Refreshed token: " + token);
        App.getInstance().getSettingsUtil().saveFirebaseToken(token);
        super.onNewToken(token);
    }
}
