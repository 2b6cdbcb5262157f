package com.mitenix.audiototext.utils.requests;

public class ServerData {

    private static final String URL_BASE = "https://api.transcribe-service.example";
    public static final String SC = "YOUR_SECRET_CODE";
    private static boolean ACTIVE;

    /**
     * Endpoint paths are appended to this, e.g. url() + "/user/login".
     */
    public static String url() {
        return urlBase() + "/api";
    }

    /**
     * The system property "audiototext.server" points the app at another server, such as the
     * stand-in on this machine (http://localhost:8080).
     */
    public static String urlBase() {
        return System.getProperty("audiototext.server", URL_BASE);
    }
}
