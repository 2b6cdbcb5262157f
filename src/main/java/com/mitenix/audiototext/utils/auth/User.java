/*
 * Holds a signed-in user's email, token, verification flag and date, and converts to and from a
 * JSON object with the keys email, token, verify and date. The JSON constructor and getJsonString
 * form a round trip in which the date travels as epoch milliseconds. The no-argument constructor
 * gives an empty, unverified user dated now.
 */
package com.mitenix.audiototext.utils.auth;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class User {
    private String email;
    private String token;
    private boolean verify;
    private Date date;

    /**
     * Parses a JSON string; email, token and verify must be present or the JSONException is logged
     * and rethrown, while a missing date falls back to the current time, so JSON without a date
     * still loads.
     */
    public User(String data) throws JSONException {
        try {
            JSONObject jsonObject = new JSONObject(data);
            email = jsonObject.getString("email");
            token = jsonObject.getString("token");
            verify = jsonObject.getBoolean("verify");
            date = new Date(jsonObject.optLong("date", new Date().getTime()));
        } catch (JSONException e) {
            e.printStackTrace();
            throw e;
        }
    }

    public User() {
        this.token ="";
        this.email = "";
        this.date = new Date();
        this.verify = false;
    }

    public Date getDate() {
        // A null date, reachable through setDate(null), reads as the current moment rather than
        // null.
        return date == null ? new Date() : date;
    }

    /**
     * The date is stored as epoch milliseconds; a null date is stored as the getter's current time.
     */
    public String getJsonString() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("email", email);
            jsonObject.put("token", token);
            jsonObject.put("verify", verify);
            jsonObject.put("date", getDate().getTime());
            return jsonObject.toString();
        } catch (JSONException|NullPointerException e) {
            e.printStackTrace();
        }
        // Any failure while building the JSON ends here, so an empty result means serialization
        // failed.
        return "";
    }

    @Override
    public String toString() {
        return "User{" +
                "email='" + email + '\'' +
                ", token='" + token + '\'' +
                ", verify=" + verify +
                ", date=" + date +
                '}';
    }

    public String getEmail() {
        return email;
    }

    public String getToken() {
        return token;
    }

    public boolean isVerify() {
        return verify;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setVerify(boolean verify) {
        this.verify = verify;
    }
}
