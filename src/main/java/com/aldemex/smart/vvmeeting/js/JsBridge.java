/*
 * Receives JSON requests from page script through postMessage, dispatches each by name to one of
 * its (JsParamModel, String) methods via ReflectUtil, and answers by running the named JavaScript
 * callback in the WebView. Some requests act directly on the view or activity: reload, loading
 * indicator, toast, close and back. The rest are forwarded to the JsCallBack, which stays null
 * until it is set. Every reply goes through callback, which serializes a CallBackParam holding a
 * JsErrorEnum code and data, then posts the script to the view's thread.
 */
package com.aldemex.smart.vvmeeting.js;

import android.content.Context;
import android.util.Log;
import android.webkit.JavascriptInterface;

import com.google.gson.Gson;
import com.leo.commontools.LoadingUtil;
import com.leo.commontools.ToastUtils;
import com.tencent.smtt.sdk.WebView;
import com.aldemex.smart.vvmeeting.activities.BaseActivity;

public class JsBridge {
    public Gson gson = new Gson();

    public BaseActivity activity;
    public WebView webView;

    public JsCallBack jsCallBack;

    public JsBridge(Context context, WebView webView) {
        // The context must be a BaseActivity; any other type fails here with ClassCastException.
        this.activity = (BaseActivity)context;
        this.webView = webView;
    }

    public JsBridge(Context context, WebView webView, JsCallBack jsCallBack) {
        this.activity = (BaseActivity)context;
        this.webView = webView;
        this.jsCallBack = jsCallBack;
    }

    @JavascriptInterface
    public void postMessage(String message) {
        // Parsing sits outside the try, so a parse failure is not reported through a callback;
        // JSON keys that are missing leave the JsModel fields null.
        JsModel jsModel = gson.fromJson(message, JsModel.class);

        // NoSuchMethodException, IllegalAccessException and InvocationTargetException are all
        // ReflectiveOperationException, so an unknown name and an exception thrown inside the
        // called method both reply code 5001; anything else, such as a null functionName, replies
        // 6000.
        try {
            // 反射执行方法
            ReflectUtil.execute(this, jsModel.getFunctionName(), jsModel.getFunctionParams(), jsModel.getCallBackFunction());
        } catch (ReflectiveOperationException e){
            // 反射调用失败
            error(jsModel.getCallBackFunction(), JsErrorEnum.NO_METHODS);
        } catch (Exception e) {
            // 发生未知错误
            error(jsModel.getCallBackFunction(), JsErrorEnum.UNKNOWN);
        }
    }

    /*
     *   callSetTitle({
     *       callBackFunction:'callSetTitle',
     *       functionName:'callSetTitle',
     *       functionParams:{
     *           content:'title'
     *       }
     *      })
     */
    public void callSetTitle(JsParamModel data, String callBackFunction) {
        // Without a JsCallBack the request is dropped and the page's callback never runs; when one
        // is set, the callback name is handed over and replying is left to it.
        if (jsCallBack == null) {
            return;
        }
        jsCallBack.callSetTitle(data, callBackFunction);
    }

    /*
     * callPushPage({
     *       callBackFunction:'callPushPage',
     *       functionName:'callPushPage',
     *       functionParams:{
     *           url:'https://www.baidu.com/'
     *       }
     *      })
     */
    public void callPushPage(JsParamModel data, String callBackFunction) {

        if (jsCallBack == null) {
            return;
        }
        jsCallBack.callPushPage(data, callBackFunction);
    }
    /*
     * callShare({
     *       callBackFunction:'callShare',
     *       functionName:'callShare',
     *       functionParams:{
     *           title:'title',
     *           desc：'desc',
     *           url:'https://www.baidu.com/',
     *           iconUrl:'http://imgsrc.baidu.com/imgad/pic/item/72f082025aafa40f5277162eae64034f78f0193b.jpg',
     *           imageBase64:'base64'
     *       }
     *      })
     */
    public void callShare(JsParamModel data, String callBackFunction) {
        if (jsCallBack == null) {
            return;
        }
        jsCallBack.callShare(data, callBackFunction);
    }

    /*
     * callUserInfo({
     *       callBackFunction:'callUserInfo',
     *       functionName:'callUserInfo'
     *      })
     */
    public void callUserInfo(JsParamModel data, String callBackFunction) {
        if (jsCallBack == null) {
            return;
        }
        jsCallBack.callUserInfo(data, callBackFunction);
    }
    /*
     * reloadURL({
     *       callBackFunction:'reloadURL',
     *       functionName:'reloadURL'
     *      })
     */
    public void reloadURL(JsParamModel data, String callBackFunction){
        // JavaScript interface methods run off the UI thread, so the reload is posted to the
        // view's thread; on a JsWebView the overridden reload loads the last non-error URL. No
        // callback is sent.
        webView.post(() -> webView.reload());
    }
    /*
     * callBeginLoading({
     *       callBackFunction:'callBeginLoading',
     *       functionName:'callBeginLoading'
     *      })
     */
    public void callBeginLoading(JsParamModel data, String callBackFunction) {
        // The success reply is queued right after the indicator is shown, not after anything
        // loads.
        LoadingUtil.showLoading(activity);
        executeSuccess(callBackFunction);
    }

    /*
     *   callEndLoading({
     *       callBackFunction:'callEndLoading',
     *       functionName:'callEndLoading'
     *      })
     */
    public void callEndLoading(JsParamModel data, String callBackFunction) {
        LoadingUtil.dismissLoading(activity);

        executeSuccess(callBackFunction);
    }

    /*
     * callToast({
     *       callBackFunction:'callToast',
     *       functionName:'callToast',
     *       functionParams:{
     *           content:'title'
     *       }
     *      })
     */
    public void callToast(JsParamModel data, String callBackFunction) {
        // Needs functionParams: without them data is null, and the NullPointerException reaches
        // postMessage wrapped in InvocationTargetException, so the page gets code 5001.
        ToastUtils.showToast(data.getContent());
        executeSuccess(callBackFunction);
    }

    /*
     *   callClose({
     *       callBackFunction:'callClose',
     *       functionName:'callClose'
     *      })
     */
    public void callClose(JsParamModel data, String callBackFunction) {
        // The reply is posted before finish, so it is queued while the activity is still alive.
        executeSuccess(callBackFunction);
        activity.finish();
    }

    /*
     *   callGoBack({
     *       callBackFunction:'callGoBack',
     *       functionName:'callGoBack'
     *      })
     */
    public void callGoBack(JsParamModel data, String callBackFunction) {

        executeSuccess(callBackFunction);
        activity.onBackPressed();

    }


    /**
     * 回调函数
     *
     * @param callBackFunction 回调方法名
     * @param param            回调参数
     * @param <T>              回调参数类型泛型
     */
    private <T> void callback(final String callBackFunction, CallBackParam<T> param) {
        // A request without callBackFunction gets no reply at all.
        if (callBackFunction == null) return;
        final String data = gson.toJson(param);
        // The JSON is wrapped in single quotes, so the page callback receives a string it must
        // parse; e.g. callback cb with code 5001 runs cb('{"code":5001,"data":"..."}'). The
        // evaluation result is only logged.
        webView.post(() ->
                webView.evaluateJavascript("javascript:" + callBackFunction + "('" + data + "')",
                        value -> Log.e("callback:", callBackFunction + "----" + value))
        );
    }

    /**
     * Public so that JsWebView.error can reply for a JsCallBack; the enum's value becomes code and
     * its text becomes data.
     */
    public void error(String callBackFunction, JsErrorEnum errorEnum) {
        CallBackParam<String> param = new CallBackParam<>();
        param.setCode(errorEnum.getValue());
        param.setData(errorEnum.getText());
        callback(callBackFunction, param);
    }

    /**
     * Replies with code 0 and SUCCESS's text as data.
     */
    public void executeSuccess(String callBackFunction){
        executeSuccess(callBackFunction,JsErrorEnum.SUCCESS.getText());
    }

    public <T> void executeSuccess(String callBackFunction,  T data){
        CallBackParam<T> param = new CallBackParam<>();
        param.setCode(JsErrorEnum.SUCCESS.getValue());
        param.setData(data);
        callback(callBackFunction, param);
    }



    public JsCallBack getJsCallBack() {
        return jsCallBack;
    }

    public void setJsCallBack(JsCallBack jsCallBack) {
        this.jsCallBack = jsCallBack;
    }
}
