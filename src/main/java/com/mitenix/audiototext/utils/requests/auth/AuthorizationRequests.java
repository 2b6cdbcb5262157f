/*
 * Sends the account requests (registration, login, password reset, verification resend and check,
 * account removal) as JSON POSTs through the app's shared Volley queue, and reports each outcome
 * to an IRequestCallback as a single message. Every method follows the same path: fill a body with
 * HelperRequest.addAll plus its own fields, build a JsonObjectRequest whose success listener
 * checks the reply's status flag, attach headers and the default retry policy, then enqueue.
 * Registration and login store a new User in App, and checkVerify updates the stored one.
 * resendVerify, checkVerify and remove send that user's token as a bearer header, so they carry a
 * token only after one has been stored.
 */
package com.mitenix.audiototext.utils.requests.auth;

import android.util.Log;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import com.mitenix.audiototext.App;
import com.mitenix.audiototext.R;
import com.mitenix.audiototext.utils.auth.User;
import com.mitenix.audiototext.utils.requests.HelperRequest;
import com.mitenix.audiototext.utils.requests.IRequestCallback;
import com.mitenix.audiototext.utils.requests.ServerData;
import com.mitenix.audiototext.utils.supports.Debug;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AuthorizationRequests {

    /**
     * These URLs are built once, when the class loads, from ServerData.url(). A change to the
     * server system property after that point does not reach these requests.
     */
    private static final String URL_LOGIN = ServerData.url() + "/user/login";
    private static final String URL_REGISTRATION = ServerData.url() + "/user/create";
    private static final String URL_RESET_PASSWORD = ServerData.url() + "/user/forgotpassword";
    private static final String URL_RESEND_VERIFY = ServerData.url() + "/user/verify/resend";
    private static final String URL_CHECK_VERIFY = ServerData.url() + "/user/verify/check";
    private static final String URL_REMOVE = ServerData.url() + "/user/remove";

    /**
     * Creates an account with the given email and password. Success ends with a stored User and a
     * success message; every other outcome ends with exactly one onError call.
     */
    public static void registration(final String email, final String password, final IRequestCallback callback) {
        JSONObject params = new JSONObject();

        RequestQueue queue = App.getInstance().getVolleyQueue();

        try {
            // The common fields go in first and the request-specific ones after. If put throws
            // partway through, the catch below only records the exception, and the request is
            // still sent with whatever fields were added before the failure.
            HelperRequest.addAll(params);
            params.put("email", email);
            params.put("password", password);
            // The push token is read from settings at call time, so an empty or stale value is
            // sent as it stands.
            params.put("firebase_token", App.getInstance().getSettingsUtil().getFirebaseToken());
        } catch (JSONException e) {
            e.printStackTrace();
            App.getInstance().getCrashInterface().recordException(e);
        }

        // Nothing blocks here. The listeners run later, when Volley delivers the reply, so the
        // callback fires after this method has returned.
        JsonObjectRequest jsonRequest = new JsonObjectRequest(Request.Method.POST, URL_REGISTRATION, params,
                response -> {
                    try {
                        // Transport success alone is not enough: the reply's own status flag must
                        // be true before the body is trusted.
                        if (HelperRequest.checkStatus(response)) {
                            User user = new User();
                            user.setEmail(email);
                            // A successful status with an empty or missing token is still treated
                            // as failure, because a User without a token could not authorize later
                            // requests.
                            String token = response.optString("token", "");
                            if (token.isEmpty()) {
                                callback.onError(HelperRequest.getErrorMessage(response));
                                App.getInstance().getCrashInterface().setCustomKey("registration", "registration");
                                App.getInstance().getCrashInterface().setCustomKey("response", response.toString());
                                App.getInstance().getCrashInterface().recordException(new Exception("AuthorizationRequests registration error() token invalide"));
                            } else {
                                user.setToken(token);
                                user.setVerify(response.optBoolean("verify", false));
                                // If the reply has no "date" field, the User gets the current
                                // time. For example, a reply with date 1000 yields new Date(1000)
                                // (milliseconds since the epoch), while a reply without it yields
                                // the moment of parsing.
                                user.setDate(new Date(response.optLong("date", new Date().getTime())));
                                // App now holds this User as the current one. Later bearer-header
                                // requests read its token from there.
                                App.getInstance().setUser(user);
                                callback.onSuccess(App.getInstance().getString(R.string.auth_message_success_registration));
                            }
                        } else {
                            callback.onError(HelperRequest.getErrorMessage(response));
                            App.getInstance().getCrashInterface().setCustomKey("registration", "registration");
                            App.getInstance().getCrashInterface().setCustomKey("response", response.toString());
                            App.getInstance().getCrashInterface().recordException(new Exception("AuthorizationRequests registration error()"));
                        }
                    } catch (Exception e) {
                        callback.onError(HelperRequest.getErrorMessage(null));
                        App.getInstance().getCrashInterface().setCustomKey("registration", "registration");
                        App.getInstance().getCrashInterface().setCustomKey("description", "AuthorizationRequests registration error() try/catch");
                        App.getInstance().getCrashInterface().setCustomKey("response", response.toString());
                        App.getInstance().getCrashInterface().recordException(e);
                    }
                },
                error -> {
                    callback.onError(HelperRequest.getErrorMessage(null, error));
                    Debug.Log("request registration error", error);
                    App.getInstance().getCrashInterface().setCustomKey("registration", "registration");
                    App.getInstance().getCrashInterface().setCustomKey("description", "AuthorizationRequests registration error()");
                    App.getInstance().getCrashInterface().recordException(error);
                })
        {
            @Override
            public Map<String, String> getHeaders() {
                HashMap<String, String> headers = new HashMap<>();
                headers.put("Content-Type", "application/json; charset=utf-8");
                headers.put("Accept", "application/json");
                return headers;
            }
        };

        // Uses the library's default timeout, retry count and backoff multiplier. A retried POST
        // can reach the server more than once.
        jsonRequest.setRetryPolicy(new DefaultRetryPolicy(DefaultRetryPolicy.DEFAULT_TIMEOUT_MS, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        queue.add(jsonRequest);
    }

    /**
     * Asks the server to send the verification email again. It needs no arguments because the
     * request is tied to the account only through the stored user's bearer token.
     */
    public static void resendVerify(final IRequestCallback callback) {
        JSONObject params = new JSONObject();

        RequestQueue queue = App.getInstance().getVolleyQueue();

        try {
            HelperRequest.addAll(params);
        } catch (JSONException e) {
            e.printStackTrace();
            App.getInstance().getCrashInterface().recordException(e);
        }

        JsonObjectRequest jsonRequest = new JsonObjectRequest(Request.Method.POST, URL_RESEND_VERIFY, params,
                response -> {
                    try {
                        Log.d("GAWK", response.toString());
                        if (HelperRequest.checkStatus(response)) {
                            callback.onSuccess(App.getInstance().getString(R.string.auth_message_send_email));
                        } else {
                            // A failed status forwards the server's coded message and also records
                            // the raw reply for diagnosis.
                            callback.onError(HelperRequest.getErrorMessage(response));
                            App.getInstance().getCrashInterface().setCustomKey("response", response.toString());
                            App.getInstance().getCrashInterface().recordException(new Exception("AuthorizationRequests resendVerify error()"));
                        }
                    } catch (Exception e) {
                        callback.onError(HelperRequest.getErrorMessage(null));
                        App.getInstance().getCrashInterface().setCustomKey("description", "AuthorizationRequests resendVerify error() try/catch");
                        App.getInstance().getCrashInterface().setCustomKey("response", response.toString());
                        App.getInstance().getCrashInterface().recordException(e);
                    }
                },
                error -> {
                    callback.onError(HelperRequest.getErrorMessage(null, error));
                    App.getInstance().getCrashInterface().setCustomKey("description", "AuthorizationRequests resendVerify error()");
                    // networkResponse is null when no HTTP reply arrived, for example on a timeout
                    // or a connection failure. The resulting NullPointerException is caught so
                    // that "null" is recorded as the status code instead of crashing the listener.
                    try {
                        App.getInstance().getCrashInterface().setCustomKey("status code", String.valueOf(error.networkResponse.statusCode));
                    } catch (NullPointerException e) {
                        App.getInstance().getCrashInterface().setCustomKey("status code", "null");
                    }
                    App.getInstance().getCrashInterface().recordException(error);

                })
        {
            @Override
            public Map<String, String> getHeaders() {
                HashMap<String, String> headers = new HashMap<>();
                headers.put("Content-Type", "application/json; charset=utf-8");
                headers.put("Accept", "application/json");
                // The current user is read when the request is sent, so a user set or cleared
                // between enqueueing and sending changes which token goes out. With no user, the
                // request goes without an Authorization header.
                if (App.getInstance().getCurrentUser() != null) {
                    headers.put("Authorization", "Bearer " + App.getInstance().getCurrentUser().getToken());
                }
                return headers;
            }
        };

        jsonRequest.setRetryPolicy(new DefaultRetryPolicy(DefaultRetryPolicy.DEFAULT_TIMEOUT_MS, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        queue.add(jsonRequest);
    }

    /**
     * Asks the server whether the stored user's email has been verified. Only a true status
     * together with a true verify flag counts as success.
     */
    public static void checkVerify(final IRequestCallback callback) {
        JSONObject params = new JSONObject();

        RequestQueue queue = App.getInstance().getVolleyQueue();

        try {
            HelperRequest.addAll(params);
        } catch (JSONException e) {
            e.printStackTrace();
            App.getInstance().getCrashInterface().recordException(e);
        }

        JsonObjectRequest jsonRequest = new JsonObjectRequest(Request.Method.POST, URL_CHECK_VERIFY, params,
                response -> {
                    try {
                        if (HelperRequest.checkStatus(response)) {
                            // A missing verify field reads as false, so an otherwise successful
                            // reply without it takes the not-verified branch.
                            boolean verify = response.optBoolean("verify", false);
                            if (verify) {
                                // Changes the current User in place and stores it again, so the
                                // verified flag persists through App. getCurrentUser is called
                                // without a null check here.
                                User user = App.getInstance().getCurrentUser();
                                user.setVerify(true);
                                App.getInstance().setUser(user);
                                callback.onSuccess(App.getInstance().getString(R.string.auth_message_verification));
                            } else {
                                // "Not verified yet" is reported as an error with an empty
                                // message. Callers that show the message display nothing in this
                                // case.
                                callback.onError("");
                                App.getInstance().getCrashInterface().setCustomKey("response", response.toString());
                                App.getInstance().getCrashInterface().recordException(new Exception("AuthorizationRequests checkVerify error() verify = false"));
                            }
                        } else {
                            callback.onError(HelperRequest.getErrorMessage(response));
                            App.getInstance().getCrashInterface().setCustomKey("response", response.toString());
                            App.getInstance().getCrashInterface().recordException(new Exception("AuthorizationRequests checkVerify error()"));
                        }
                    } catch (Exception e) {
                        callback.onError(HelperRequest.getErrorMessage(null));
                        App.getInstance().getCrashInterface().setCustomKey("description", "AuthorizationRequests checkVerify error() try/catch");
                        App.getInstance().getCrashInterface().setCustomKey("response", response.toString());
                        App.getInstance().getCrashInterface().recordException(e);
                    }
                },
                error -> {
                    callback.onError(HelperRequest.getErrorMessage(null, error));
                    App.getInstance().getCrashInterface().setCustomKey("description", "AuthorizationRequests checkVerify error()");
                    App.getInstance().getCrashInterface().recordException(error);
                })
        {
            @Override
            public Map<String, String> getHeaders() {
                HashMap<String, String> headers = new HashMap<>();
                headers.put("Content-Type", "application/json; charset=utf-8");
                headers.put("Accept", "application/json");
                if (App.getInstance().getCurrentUser() != null) {
                    headers.put("Authorization", "Bearer " + App.getInstance().getCurrentUser().getToken());
                }
                return headers;
            }
        };

        jsonRequest.setRetryPolicy(new DefaultRetryPolicy(DefaultRetryPolicy.DEFAULT_TIMEOUT_MS, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        queue.add(jsonRequest);
    }

    /**
     * Logs in either with a password or with an external token. When tokenG is non-null it takes
     * precedence and the password argument is not sent.
     */
    public static void login(final String email, final String password, final String tokenG, final IRequestCallback callback) {
        JSONObject params = new JSONObject();

        RequestQueue queue = App.getInstance().getVolleyQueue();

        try {
            HelperRequest.addAll(params);
            params.put("email", email);
            // Token login sends the token with type 1 in place of a password. The server tells the
            // two forms apart by these fields.
            if(tokenG != null) {
                params.put("token", tokenG);
                params.put("type", 1);
            } else {
                params.put("password", password);
            }
            params.put("firebase_token", App.getInstance().getSettingsUtil().getFirebaseToken());
        } catch (JSONException e) {
            e.printStackTrace();
            App.getInstance().getCrashInterface().recordException(e);
        }

        JsonObjectRequest jsonRequest = new JsonObjectRequest(Request.Method.POST, URL_LOGIN, params,
                response -> {
                    try {
                        if (HelperRequest.checkStatus(response)) {
                            User user = new User();
                            user.setEmail(email);
                            // As in registration, a successful status without a non-empty token is
                            // treated as failure and no User is stored.
                            String token = response.optString("token", "");
                            if (token.isEmpty()) {
                                callback.onError(HelperRequest.getErrorMessage(response));
                                App.getInstance().getCrashInterface().setCustomKey("login", "login");
                                App.getInstance().getCrashInterface().setCustomKey("response", response.toString());
                                App.getInstance().getCrashInterface().recordException(new Exception("AuthorizationRequests login error() token = null"));
                            } else {
                                user.setToken(token);
                                // Unlike registration, login sets no date on the new User; only
                                // the email, token and verify flag come from this reply.
                                user.setVerify(response.optBoolean("verify", false));
                                // Replaces any previously stored User, so a later bearer-header
                                // request uses this login's token.
                                App.getInstance().setUser(user);
                                callback.onSuccess(App.getInstance().getString(R.string.auth_message_success_login));
                            }
                        } else {
                            callback.onError(HelperRequest.getErrorMessage(response));
                            App.getInstance().getCrashInterface().setCustomKey("login", "login");
                            App.getInstance().getCrashInterface().setCustomKey("response", response.toString());
                            App.getInstance().getCrashInterface().recordException(new Exception("AuthorizationRequests login error()"));
                        }
                    } catch (Exception e) {
                        callback.onError(HelperRequest.getErrorMessage(null));
                        App.getInstance().getCrashInterface().setCustomKey("login", "login");
                        App.getInstance().getCrashInterface().setCustomKey("description", "AuthorizationRequests login error() try/catch");
                        App.getInstance().getCrashInterface().setCustomKey("response", response.toString());
                        App.getInstance().getCrashInterface().recordException(e);
                    }
                },
                error -> {
                    callback.onError(HelperRequest.getErrorMessage(null, error));
                    App.getInstance().getCrashInterface().setCustomKey("login", "login");
                    App.getInstance().getCrashInterface().setCustomKey("description", "AuthorizationRequests login error()");
                    App.getInstance().getCrashInterface().recordException(error);
                })
        {
            @Override
            public Map<String, String> getHeaders() {
                // Login sends no Authorization header even if a user is already stored; the
                // credentials travel only in the body.
                HashMap<String, String> headers = new HashMap<>();
                headers.put("Content-Type", "application/json; charset=utf-8");
                headers.put("Accept", "application/json");
                return headers;
            }
        };

        jsonRequest.setRetryPolicy(new DefaultRetryPolicy(DefaultRetryPolicy.DEFAULT_TIMEOUT_MS, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        queue.add(jsonRequest);
    }

    /**
     * Asks the server to send a password-reset email for the given address. No token is needed, so
     * it works while logged out.
     */
    public static void resetPassword(final String email, final IRequestCallback callback) {
        JSONObject params = new JSONObject();

        RequestQueue queue = App.getInstance().getVolleyQueue();

        try {
            HelperRequest.addAll(params);
            params.put("email", email);
        } catch (JSONException e) {
            e.printStackTrace();
            App.getInstance().getCrashInterface().recordException(e);
        }

        JsonObjectRequest jsonRequest = new JsonObjectRequest(Request.Method.POST, URL_RESET_PASSWORD, params,
                response -> {
                    try {
                        Log.d("GAWK", response.toString());
                        if (HelperRequest.checkStatus(response)) {
                            // Reuses the same "email sent" message as resendVerify, so the two
                            // successes look the same to the user.
                            callback.onSuccess(App.getInstance().getString(R.string.auth_message_send_email));
                        } else {
                            callback.onError(HelperRequest.getErrorMessage(response));
                            App.getInstance().getCrashInterface().setCustomKey("response", response.toString());
                            App.getInstance().getCrashInterface().recordException(new Exception("AuthorizationRequests resetPassword error()"));
                        }
                    } catch (Exception e) {
                        callback.onError(HelperRequest.getErrorMessage(null));
                        App.getInstance().getCrashInterface().setCustomKey("description", "AuthorizationRequests resetPassword error() try/catch");
                        App.getInstance().getCrashInterface().setCustomKey("response", response.toString());
                        App.getInstance().getCrashInterface().recordException(e);
                    }
                },
                error -> {
                    callback.onError(HelperRequest.getErrorMessage(null, error));
                    App.getInstance().getCrashInterface().setCustomKey("description", "AuthorizationRequests resetPassword error()");
                    App.getInstance().getCrashInterface().recordException(error);
                })
        {
            @Override
            public Map<String, String> getHeaders() {
                HashMap<String, String> headers = new HashMap<>();
                headers.put("Content-Type", "application/json; charset=utf-8");
                headers.put("Accept", "application/json");
                return headers;
            }
        };

        jsonRequest.setRetryPolicy(new DefaultRetryPolicy(DefaultRetryPolicy.DEFAULT_TIMEOUT_MS, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        queue.add(jsonRequest);
    }

    /**
     * Asks the server to remove the account identified by the stored user's bearer token. The body
     * holds only the common fields.
     */
    public static void remove(final IRequestCallback callback) {
        JSONObject params = new JSONObject();

        RequestQueue queue = App.getInstance().getVolleyQueue();

        try {
            HelperRequest.addAll(params);
        } catch (JSONException e) {
            e.printStackTrace();
            App.getInstance().getCrashInterface().recordException(e);
        }

        JsonObjectRequest jsonRequest = new JsonObjectRequest(Request.Method.POST, URL_REMOVE, params,
                response -> {
                    try {
                        Log.d("GAWK", response.toString());
                        if (HelperRequest.checkStatus(response)) {
                            // On success this method leaves the stored User in App unchanged; any
                            // sign-out has to happen in the caller.
                            callback.onSuccess(App.getInstance().getString(R.string.success));
                        } else {
                            callback.onError(HelperRequest.getErrorMessage(response));
                            App.getInstance().getCrashInterface().setCustomKey("registration", "registration");
                            App.getInstance().getCrashInterface().setCustomKey("response", response.toString());
                            App.getInstance().getCrashInterface().recordException(new Exception("AuthorizationRequests registration error()"));
                        }
                    } catch (Exception e) {
                        callback.onError(HelperRequest.getErrorMessage(null));
                        App.getInstance().getCrashInterface().setCustomKey("registration", "registration");
                        App.getInstance().getCrashInterface().setCustomKey("description", "AuthorizationRequests registration error() try/catch");
                        App.getInstance().getCrashInterface().setCustomKey("response", response.toString());
                        App.getInstance().getCrashInterface().recordException(e);
                    }
                },
                error -> {
                    // As in the other methods, a transport failure reaches the callback as the
                    // generic unknown-error text.
                    callback.onError(HelperRequest.getErrorMessage(null, error));
                    App.getInstance().getCrashInterface().setCustomKey("registration", "registration");
                    App.getInstance().getCrashInterface().setCustomKey("description", "AuthorizationRequests registration error()");
                    App.getInstance().getCrashInterface().recordException(error);
                })
        {
            @Override
            public Map<String, String> getHeaders() {
                HashMap<String, String> headers = new HashMap<>();
                headers.put("Content-Type", "application/json; charset=utf-8");
                headers.put("Accept", "application/json");
                // Without a stored user the request is sent unauthenticated. The server's reply
                // then decides which path the callback takes.
                if (App.getInstance().getCurrentUser() != null) {
                    headers.put("Authorization", "Bearer " + App.getInstance().getCurrentUser().getToken());
                }
                return headers;
            }
        };

        jsonRequest.setRetryPolicy(new DefaultRetryPolicy(DefaultRetryPolicy.DEFAULT_TIMEOUT_MS, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // The request is enqueued with the default retry policy set just above, which applies to
        // this account removal as it does to the other requests.
        queue.add(jsonRequest);
    }
}
