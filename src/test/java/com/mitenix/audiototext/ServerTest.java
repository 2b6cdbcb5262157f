package com.mitenix.audiototext;

import android.view.View;

import androidx.lifecycle.LiveData;

import com.google.android.material.textfield.TextInputLayout;

import org.json.JSONObject;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Helpers for the jobs that go through the stand-in server: accounts, raw calls, views.
 */
public abstract class ServerTest extends HostTest {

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
