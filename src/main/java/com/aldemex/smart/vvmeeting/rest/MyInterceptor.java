/*
 * Runs before each REST request. It may show a loading indicator, then stamps the request with the
 * user token, device type, app version and engine headers, and logs the URL and body. The body
 * itself is passed on unchanged.
 */
package com.aldemex.smart.vvmeeting.rest;

import android.app.Activity;
import android.content.Context;

import com.leo.commontools.LoadingUtil;
import com.leo.model.enums.DeviceTypeEnum;
import com.orhanobut.logger.Logger;
import com.aldemex.smart.vvmeeting.MyApplication;
import com.aldemex.smart.vvmeeting.prefs.MyPref_;

import java.io.IOException;

import org.androidannotations.annotations.App;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;
import org.androidannotations.annotations.sharedpreferences.Pref;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpRequest;
import org.springframework.http.client.ClientHttpRequestExecution;
import org.springframework.http.client.ClientHttpRequestInterceptor;
import org.springframework.http.client.ClientHttpResponse;

@EBean
public class MyInterceptor implements ClientHttpRequestInterceptor {

    @App
    public MyApplication app;

    @Pref
    public MyPref_ pref;

    @RootContext
    public Context context;


    @Override
    public ClientHttpResponse intercept(HttpRequest request, byte[] body, ClientHttpRequestExecution execution) throws IOException {
        // The loader shows unless an isLoading header is present with a value other than true,
        // ignoring case. For example, TRUE shows it, while false or yes suppress it. Only the
        // first value of the header is checked.
        if (!request.getHeaders().containsKey("isLoading") || Boolean.parseBoolean(request.getHeaders().get("isLoading").get(0))) {
            // With an Activity context the loader is shown on that Activity; otherwise the
            // no-argument overload is used.
            if (context instanceof Activity) {
                LoadingUtil.showLoading((Activity) context);
            } else {
                LoadingUtil.showLoading();
            }
        }
        HttpHeaders headers = request.getHeaders();
        // set replaces any existing value. A missing token is sent as an empty string.
        headers.set("token", pref.userToken().getOr(""));
        headers.set("phoneType", DeviceTypeEnum.ANDROID.getKey() + "");
        headers.set("phoneAppVersion", app.getAppVersion() + "");
        headers.set("engineType", pref.engine().get() + "");
        headers.set("photoType", DeviceTypeEnum.ANDROID.getKey() + "");

        // The body bytes are decoded with the platform default charset for logging only. The
        // original bytes are what gets sent.
        String bodyStr = new String(body);
        Logger.d(request.getURI().toString());
        Logger.json(bodyStr);
        Logger.e("Header: { \"token\" : %s, \"ssAccountId\":%s,\"photoType\":\"1\"}", "***", headers.get("ssAccountId"));
        return execution.execute(request, body);
    }
}
