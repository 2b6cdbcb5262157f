/*
 * Checks push messaging and crash reporting against the app's settings: a new token saved by the
 * messaging service reaches the server with the next request, and the crash-reporting calls run
 * without bringing the app down.
 */
package com.mitenix.audiototext;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.mitenix.audiototext.utils.CustomFirebaseMessagingService;
import com.mitenix.audiototext.utils.supports.CrashInterface;

import org.junit.Test;
import org.robolectric.Robolectric;

public class FirebaseTest extends HostTest {

    @Test
    public void newTokenIsSentWithTheNextRequest() {
        // Builds the messaging service as the system would and hands it a new token, which it
        // stores in the app's settings.
        Robolectric.buildService(CustomFirebaseMessagingService.class).create().get().onNewToken("push-token-1");
        assertEquals("push-token-1", App.getInstance().getSettingsUtil().getFirebaseToken());
        String email = signIn();
        launch(true);
        // Home asks the server for the balance (/time/get), carrying the token.
        waitFor(() -> "push-token-1".equals(server.firebaseToken(email)));
    }

    @Test
    public void crashReportsWorkWithTheAppsSettings() {
        MainActivity activity = launch(true);
        CrashInterface crash = App.getInstance().getCrashInterface();
        crash.log("a log line");
        crash.setCustomKey("key", "value");
        crash.setCustomKey("flag", true);
        crash.recordException(new Exception("a handled fault"));
        idle();
        // The crash-reporting calls must leave the launched activity running.
        assertFalse(activity.isFinishing());
    }
}
