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

    public static String urlBase() {
        return URL_BASE;
    }
}
