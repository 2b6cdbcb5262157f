package com.mitenix.audiototext;

import android.view.View;

import androidx.lifecycle.LiveData;

import com.google.android.material.navigation.NavigationView;
import com.google.android.material.textfield.TextInputLayout;
import com.mitenix.audiototext.utils.requests.IRequestCallback;
import com.mitenix.audiototext.utils.requests.auth.AuthorizationRequests;

import org.json.JSONObject;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Helpers for the jobs that go through the stand-in server: accounts, raw calls, views.
 */
public abstract class ServerTest extends HostTest {

    protected static final String PASSWORD = "secret77";

    /** An address no other test uses: the stand-in is shared by the whole JVM. */
    protected static String newEmail() {
        return "u" + UUID.randomUUID().toString().substring(0, 12) + "@test.example";
    }

    /** Signs a new account in through the app's own registration request. */
    protected String signUp() {
        String email = newEmail();
        AuthorizationRequests.registration(email, PASSWORD, new IRequestCallback() {
            @Override
            public void onSuccess(String message) {
            }

            @Override
            public void onError(String message) {
                throw new AssertionError(message);
            }
        });
        waitFor(() -> App.getInstance().getUser_2() != null);
        return email;
    }

    /** A JSON POST to the stand-in, as a client other than the app would send it. */
    protected static JSONObject post(String path, JSONObject body, String token) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://localhost:" + server.port() + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        if (token != null) {
            c.setRequestProperty("Authorization", "Bearer " + token);
        }
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.put("secret_code", "YOUR_SECRET_CODE").toString().getBytes(StandardCharsets.UTF_8));
        }
        return new JSONObject(read(c));
    }

    /** Follows a link as a browser would; returns the page. */
    protected static String get(String url) throws Exception {
        return read((HttpURLConnection) new URL(url).openConnection());
    }

    private static String read(HttpURLConnection c) throws Exception {
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** The latest value the LiveData (e.g. a DAO query) delivers on the main thread. */
    protected static <T> AtomicReference<T> observe(LiveData<T> data) {
        AtomicReference<T> value = new AtomicReference<>();
        data.observeForever(value::set);
        return value;
    }

    protected static void drawer(MainActivity activity, int id) {
        ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(id, 0);
        idle();
    }

    /** Taps the view once it is enabled, as the user would wait for it. */
    protected static void click(MainActivity activity, int id) {
        View view = activity.findViewById(id);
        waitFor(view::isEnabled);
        view.performClick();
        idle();
    }

    protected static TextInputLayout field(MainActivity activity, int id, String text) {
        TextInputLayout layout = activity.findViewById(id);
        layout.getEditText().setText(text);
        return layout;
    }

    protected static String error(TextInputLayout layout) {
        return layout.isErrorEnabled() && layout.getError() != null ? layout.getError().toString() : null;
    }

    protected String text(int id, Object... args) {
        return context.getString(id, args);
    }
}
