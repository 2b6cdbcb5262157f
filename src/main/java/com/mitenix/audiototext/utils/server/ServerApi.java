/*
 * Sends the app's HTTP calls with Volley through a singleton that owns one lazily created
 * RequestQueue. Each JSON method builds a body, adds shared fields through HelperRequest.addAll
 * and hands it to getRequest. getRequest posts the body and sends replies without an "error"
 * object to onSuccess. A reply that has one becomes a ServerError, and a connection failure is
 * sent again as a fresh request until a try limit is reached. uploadFile instead uses
 * getMultipartRequest to post the audio file bytes with form fields and makes no extra tries. Both
 * kinds add a Bearer token header whenever a current user exists.
 */
package com.mitenix.audiototext.utils.server;

import android.annotation.SuppressLint;
import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.mitenix.audiototext.App;
import com.mitenix.audiototext.R;
import com.mitenix.audiototext.utils.DeviceIdUtil;
import com.mitenix.audiototext.utils.StoreConstant;
import com.mitenix.audiototext.utils.errors.Error;
import com.mitenix.audiototext.utils.errors.ServerError;
import com.mitenix.audiototext.utils.monetization.CustomPurchase;
import com.mitenix.audiototext.utils.recognize.RecognizeParams;
import com.mitenix.audiototext.utils.requests.HelperRequest;
import com.mitenix.audiototext.utils.requests.ServerData;
import com.mitenix.audiototext.utils.requests.VolleyMultipartRequest;
import com.mitenix.audiototext.utils.requests.multipart.ProgressListener;
import com.mitenix.audiototext.utils.supports.Debug;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ServerApi {
    /**
     * The singleton keeps the Context from its first getInstance call for as long as the static
     * field lives.
     */
    @SuppressLint("StaticFieldLeak")
    private static ServerApi instance;

    /**
     * Mutable because the constructor appends a suffix when the current store is
     * STORE_APP_GALLERY; the two URLs below are built from it and stay null until the constructor
     * runs.
     */
    private static String VERSION = "v1.2";

    private static String URL_STOP_RECOGNIZE;
    private static String URL_CHECK_DISABLE;

    /**
     * Built once at class initialisation from ServerData.url(), independent of VERSION.
     */
    private static final String URL_GET_TIME = ServerData.url() + "/time/get";
    private static final String URL_PURCHASE_NEW = ServerData.url() + "/purchase/new";
    private static final String URL_PURCHASE_CHECK = ServerData.url() + "/purchase/get";
    private static final String URL_UPLOAD_FILE = ServerData.url() + "/recognize/upload";
    private static final String URL_GET_LONG_AUDIO_RESULT = ServerData.url() + "/recognize/get";

    private static String URL_TEST;

    private RequestQueue requestQueue;

    private Context context;

    /**
     * Creates the instance lazily; later calls return the same object and ignore their context
     * argument.
     */
    public static ServerApi getInstance(Context context) {
        if (instance == null) {
            instance = new ServerApi(context);
        }
        return instance;
    }

    private ServerApi(Context context) {
        this.context = context;

        if (StoreConstant.getCurrent() == StoreConstant.STORE_APP_GALLERY) {
            VERSION += "_huawei";
        }

        URL_STOP_RECOGNIZE = "https://service.example/api/" + VERSION + "/stop_recognize.php";
        URL_CHECK_DISABLE = "https://service.example/api/" + VERSION + "/check_disable.php";
    }

    /**
     * Returns the queued request, which uploadFile hands back to its caller.
     */
    public <T> Request<T> addToRequestQueue(Request<T> req) {
        return getRequestQueue().add(req);
    }

    /**
     * The queue is created on the first request, using the Context stored by the constructor.
     */
    private RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(context);
        }
        return requestQueue;
    }

    /**
     * Starts countTry at 0 while the other methods start at 1, so it gets one more resend. It
     * needs auth only when a user is signed in.
     */
    public void getAvailableTime(ServerResponse serverResponse, boolean isChangeUser) {
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("isChangeUser", isChangeUser);
            jsonObject.put("firebase_token", App.getInstance().getSettingsUtil().getFirebaseToken());
            HelperRequest.addAll(jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Debug.Log("getAvailableTime(): jsonObject = " + jsonObject);

        addToRequestQueue(getRequest(URL_GET_TIME, jsonObject, serverResponse, 0, App.getInstance().getCurrentUser() != null));
    }

    /**
     * Does nothing and never calls serverResponse when no user is signed in. A null list omits the
     * "purchases" key, while an empty list sends an empty array.
     */
    public void purchaseNew(ServerResponse serverResponse, List<CustomPurchase> purchases) {
        if (App.getInstance().getCurrentUser() != null) {
            JSONObject jsonObject = new JSONObject();

            try {
                HelperRequest.addAll(jsonObject);
                if (purchases != null) {
                    JSONArray purchasesArray = new JSONArray();

                    for (CustomPurchase purchase : purchases) {
                        purchasesArray.put(purchase.getJSON());
                    }
                    jsonObject.put("purchases", purchasesArray);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            Debug.Log("purchaseNew(): jsonObject = " + jsonObject);
            addToRequestQueue(getRequest(URL_PURCHASE_NEW, jsonObject, serverResponse, 1, true));
        }
    }

    /**
     * Sends the stored last order update time as "last_update"; skipped silently without a
     * signed-in user.
     */
    public void purchaseCheck(ServerResponse serverResponse) {
        if (App.getInstance().getCurrentUser() != null) {
            JSONObject jsonObject = new JSONObject();

            try {
                HelperRequest.addAll(jsonObject);
                jsonObject.put("last_update", App.getInstance().getSettingsUtil().getLastOrderUpdateTime());
            } catch (JSONException e) {
                e.printStackTrace();
            }

            addToRequestQueue(getRequest(URL_PURCHASE_CHECK, jsonObject, serverResponse, 1, true));
        }
    }

    public Request<?> uploadFile(RecognizeParams recognizeParams, ServerResponse serverResponse, boolean needConvert, ProgressListener progressListener) {
        return addToRequestQueue(getMultipartRequest(URL_UPLOAD_FILE, recognizeParams, serverResponse, needConvert, progressListener));
    }

    /**
     * "last_update" is added only for a signed-in user, while "id_recognizes" is always sent as
     * passed in.
     */
    public void getLongRecognizeResult(JSONArray jsonArray, ServerResponse serverResponse) {
        JSONObject jsonObject = new JSONObject();

        try {
            HelperRequest.addAll(jsonObject);
            if (App.getInstance().getCurrentUser() != null) {
                long datetime = App.getInstance().getSettingsUtil().getLastHistoryUpdateTime();
                Debug.Log("datetime - " + datetime);
                jsonObject.put("last_update", datetime);
            }

            jsonObject.put("id_recognizes", jsonArray);
            Debug.Log("getLongRecognizeResult() jsonObject = " + jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        addToRequestQueue(getRequest(URL_GET_LONG_AUDIO_RESULT, jsonObject, serverResponse, 1, true));
    }

    public void stopRecognize(String uri, ServerResponse serverResponse) {
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("uri", uri);
            HelperRequest.addAll(jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        addToRequestQueue(getRequest(URL_STOP_RECOGNIZE, jsonObject, serverResponse, 1, true));
    }

    /**
     * Sent with isNeedAuth false, unlike the other JSON calls.
     */
    public void checkDisable(ServerResponse serverResponse) {
        JSONObject jsonObject = new JSONObject();
        try {
            HelperRequest.addAll(jsonObject);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        addToRequestQueue(getRequest(URL_CHECK_DISABLE, jsonObject, serverResponse, 1, false));
    }

    /**
     * Builds a POST whose reply is sorted by the presence of "error". With "error", a ServerError
     * is built from error_code, or -1 when it is missing, and error_message. A failed send is
     * rebuilt through this method with countTry + 1.
     */
    private JsonObjectRequest getRequest(final String url, final JSONObject jsonObject, final ServerResponse serverResponse, int countTry, boolean isNeedAuth) {
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, jsonObject, response -> {
            try {
                JSONObject errorJSON = response.optJSONObject("error");
                if (errorJSON == null) {
                    serverResponse.onSuccess(response);
                } else {
                    int errorCode = errorJSON.optInt("error_code", -1);

                    Error error = new ServerError(errorCode, context, new Exception("Server-side error. " + errorJSON.optString("error_message", "")));
                    // When the reply echoes a "request" object, its text is attached to the error
                    // as additional info.
                    JSONObject request = response.optJSONObject("request");
                    if (request != null) {
                        error.setAdditionalInfo(request.toString());
                    }
                    serverResponse.onError(error);
                }
            } catch (Exception e) {
                e.printStackTrace();
                if (countTry > 5) {
                    Error error = new Error(context.getString(R.string.dialog_error_error_json), e);

                    error.setAdditionalInfo(jsonObject.toString() + ". Response - " + response.toString());

                    serverResponse.onError(error);
                }
            }
            Debug.Log("success! response: " + response);

        }, error -> {
            // Retry until the limit is reached, then report the connection error once
            if (countTry < 5) {
                // Each resend is a brand-new request. A call starting at 1 is sent with counts 1
                // to 5 and the failure at 5 is reported; starting at 0 gives six sends.
                addToRequestQueue(getRequest(url, jsonObject, serverResponse, countTry + 1, isNeedAuth));
            } else {
                serverResponse.onError(new Error(context.getString(R.string.dialog_error_text_connection), error));
            }
            Debug.Log("error: " + error.toString());
        }) {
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

        // Within each attempt Volley itself retries up to three times, using the default timeout
        // and backoff, before the error listener runs.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(DefaultRetryPolicy.DEFAULT_TIMEOUT_MS, 3, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        return jsonObjectRequest;
    }

    /**
     * Unlike getRequest there is no resend: any transport failure is reported to onError at once.
     */
    private VolleyMultipartRequest getMultipartRequest(final String url, final RecognizeParams recognizeParams, final ServerResponse serverResponse, boolean needConvert, ProgressListener progressListener) {
        VolleyMultipartRequest volleyMultipartRequest = new VolleyMultipartRequest(Request.Method.POST, url, new Response.Listener<NetworkResponse>() {
            @Override
            public void onResponse(NetworkResponse response) {
                // Decoded with the platform default charset; a body that is not JSON throws in the
                // next line and is reported as a JSON error.
                String resultResponse = new String(response.data);
                try {
                    JSONObject jsonObject = new JSONObject(resultResponse);

                    JSONObject errorJSON = jsonObject.optJSONObject("error");
                    if (errorJSON == null) {
                        serverResponse.onSuccess(jsonObject);
                    } else {
                        int errorCode = errorJSON.optInt("error_code", -1);

                        Error error = new ServerError(errorCode, context, new Exception("Server-side error. " + errorJSON.optString("error_message", "")));
                        JSONObject request = jsonObject.optJSONObject("request");
                        if (request != null) {
                            error.setAdditionalInfo(request.toString());
                        }
                        serverResponse.onError(error);
                    }

                } catch (Exception e) {
                    e.printStackTrace();

                    Error error = new Error(context.getString(R.string.dialog_error_error_json), e);
                    serverResponse.onError(error);
                }
                Debug.Log(resultResponse);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                serverResponse.onError(new Error(context.getString(R.string.dialog_error_text_connection), error));
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("secret_code", "YOUR_SECRET_CODE");
                // The recognize params are sent as the text of their JSON, together with the
                // device id and the need_convert flag.
                params.put("config", String.valueOf(recognizeParams.getJSON()));
                params.put("device", DeviceIdUtil.getId(context));
                params.put("app_version", String.valueOf(382));
                params.put("need_convert", String.valueOf(needConvert));

                return params;
            }

            @Override
            protected Map<String, DataPart> getByteData() {
                Map<String, DataPart> params = new HashMap<>();
                params.put("voicefile", new DataPart(recognizeParams.getAudioFileParams().getFileName(), getByteByFile(recognizeParams.getAudioFileParams().getFilePath()), "audio/*"));
                return params;
            }
        };
        HashMap<String, String> headers = new HashMap<>();
        headers.put("Accept", "application/json");

        if (App.getInstance().getCurrentUser() != null) {
            headers.put("Authorization", "Bearer " + App.getInstance().getCurrentUser().getToken());
        }
        volleyMultipartRequest.setHeaders(headers);

        return volleyMultipartRequest;
    }

    /**
     * Allocates an array sized by file.length() cast to int. A missing or unreadable file raises
     * an IOException, which is rethrown as IllegalStateException out of getByteData.
     */
    private byte[] getByteByFile(String path) {
        File file = new File(path);
        int size = (int) file.length();
        byte[] b = new byte[size];
        BufferedInputStream buf;
        try {
            buf = new BufferedInputStream(new FileInputStream(file));
            buf.read(b, 0, b.length);
            buf.close();
        } catch (IOException e) {
            e.printStackTrace();
            throw new IllegalStateException(e);
        }
        return b;
    }
}
