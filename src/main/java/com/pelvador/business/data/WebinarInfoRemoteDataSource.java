package com.pelvador.business.data;

import com.pelvador.business.PelvadorSDK;
import com.pelvador.business.data.source.WebinarInfoDataSource;
import com.pelvador.httpclient.api.VHNetApi;
import com.pelvador.httpclient.core.IVHNetCallback;
import com.pelvador.httpclient.core.IVHRequest;
import com.pelvador.httpclient.core.VHNetResponse;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

/**
 * The webinar requests over HTTP: the dispatch answer is read as it comes; hand-raising posts to
 * the SDK's API server (PelvadorSDK.API_HOST), whose {code, msg} answer ends the request.
 */
public class WebinarInfoRemoteDataSource implements WebinarInfoDataSource {
    public static WebinarInfoRemoteDataSource instance;

    public static synchronized WebinarInfoRemoteDataSource getInstance() {
        if (instance == null) {
            instance = new WebinarInfoRemoteDataSource();
        }
        return instance;
    }

    @Override
    public void getPublishURL(final String url, final LoadWebinarInfoCallback callback) {
        com.pelvador.httpclient.utils.ExecutorUtils.postThread(() -> {
            String body = null;
            int code = -1;
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setConnectTimeout(10000);
                connection.setReadTimeout(10000);
                code = connection.getResponseCode();
                if (code == HttpURLConnection.HTTP_OK) {
                    try (BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()))) {
                        StringBuilder sb = new StringBuilder();
                        for (String line; (line = reader.readLine()) != null; ) {
                            sb.append(line);
                        }
                        body = sb.toString();
                    }
                }
            } catch (Exception e) {
                body = null;
            }
            final String result = body;
            final int status = code;
            com.pelvador.httpclient.utils.ExecutorUtils.postUiThread(() -> {
                if (result != null) {
                    callback.onWebinarInfoLoaded(result, null);
                } else {
                    callback.onError(status, "dispatch failed");
                }
            });
        });
    }

    @Override
    public void onHand(String joinId, String userId, int status, RequestCallback callback) {
        post("webinar/raise-hand", joinId, userId, status, callback);
    }

    @Override
    public void replyInvitation(String joinId, String userId, int status, RequestCallback callback) {
        post("webinar/reply-invite", joinId, userId, status, callback);
    }

    private void post(String api, String joinId, String userId, int status, final RequestCallback callback) {
        IVHRequest request = new IVHRequest.Builder()
                .addFormParam("join_id", joinId)
                .addFormParam("user_id", userId)
                .addFormParam("status", String.valueOf(status))
                .addFormParam("app_key", PelvadorSDK.APP_KEY)
                .setUrl(PelvadorSDK.API_HOST + api)
                .build();
        VHNetApi.getNetApi().doPost(request, new IVHNetCallback() {
            @Override
            public void response(VHNetResponse result) {
                try {
                    JSONObject json = new JSONObject(result.getResult());
                    if (json.optInt("code") == 200) {
                        callback.onSuccess();
                    } else {
                        callback.onError(json.optInt("code"), json.optString("msg"));
                    }
                } catch (Exception e) {
                    callback.onError(-1, e.getMessage());
                }
            }

            @Override
            public void onFailure(VHNetResponse result, Exception exception) {
                callback.onError(result.getResponseCode(), exception.getMessage());
            }
        });
    }
}
