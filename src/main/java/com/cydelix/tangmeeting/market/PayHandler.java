/*
 * Bridges payment requests from a WebView page to Alipay and WeChat through the PayInterface from
 * TangInterface, and reports each outcome back to the page. pay parses the JSON request, stores
 * its order id and dispatches by type. Alipay runs its call on an io thread and delivers the
 * result on the main thread; WeChat is launched on the UI thread and its result returns later
 * through WXPayManager to onWXPayResp. Both paths end in refreshPayResult, and destroy unregisters
 * the handler and cancels pending Alipay work.
 */
package com.cydelix.tangmeeting.market;

import android.app.Activity;
import android.util.Base64;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import com.cydelix.net.utils.LogUtil;
import com.cydelix.sdk.TangInterface;
import com.cydelix.tangmeeting.R;
import com.cydelix.tangmeeting.bean.market.AlipayParams;
import com.cydelix.tangmeeting.bean.market.PayParams;
import com.cydelix.tangmeeting.bean.market.PayResult;
import com.cydelix.tangmeeting.bean.market.PayType;
import com.cydelix.tangmeeting.bean.market.WechatParams;
import com.cydelix.tangmeeting.components.QsToast;
import com.cydelix.tangmeeting.util.market.JsonUtil;
import com.cydelix.tangmeeting.util.market.PayAppUtil;
import com.cydelix.tangmeeting.util.market.PayStatusUtil;

import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class PayHandler implements WXPayManager.WXPayRespListener {

    public static final String TAG = "PayHandler";

    /**
     * Holds the Alipay subscriptions so destroy can cancel them and no result reaches the page
     * afterwards.
     */
    public CompositeDisposable compositeDisposable = new CompositeDisposable();

    @NonNull
    public WebView webView;
    @NonNull
    public Activity activity;
    /**
     * Overwritten by each pay call and read when results arrive, so a WeChat result carries the
     * order id of the most recent request.
     */
    @Nullable
    public String orderId;

    @NonNull
    public PayHandlerConfig config;

    /**
     * Leaves every field unset and registers nothing with WXPayManager.
     */
    public PayHandler() {
    }


    public PayHandler(@NonNull Activity activity, @NonNull WebView webView, @NonNull PayHandlerConfig config) {
        this.activity = activity;
        this.webView = webView;
        this.config = config;

        // Registration lets WXPayManager deliver WeChat results to onWXPayResp; the manager keeps
        // this handler until destroy unregisters it.
        WXPayManager.getInstance().registerPayResp(this);
    }

    @WorkerThread
    public void pay(String encodedParams) {
        LogUtil.i(TAG, "pay -> encodedParams = " + Base64.encodeToString(encodedParams.getBytes(), Base64.DEFAULT));
        PayParams payParams = JsonUtil.json2PayParams(encodedParams);
        if (payParams == null) {
            LogUtil.w(TAG, "pay -> payParams is null, return");
            return;
        }

        // Stored before the interface check below, so it changes even when no payment starts.
        orderId = payParams.getOrderId();

        int payType = payParams.getType();

        if (getPayInterface() == null) {
            LogUtil.w(TAG, "pay -> getPayInterface null, return");
            return;
        }

        // A type matching neither value falls through and nothing is reported to the page.
        if (payType == PayType.ALIPAY.getValue()) {
            alipay(payParams.getAlipay());
        } else if (payType == PayType.WECHAT.getValue()) {
            wechatPay(payParams.getWechat());
        }
    }

    private void alipay(@Nullable final AlipayParams alipayParams) {
        if (alipayParams == null || alipayParams.getOrderInfo() == null) {
            LogUtil.w(TAG, "alipay -> invalid alipayParams");
            return;
        }

        // The install check runs on the calling worker thread; only the toast is posted to the UI
        // thread.
        if (!PayAppUtil.isAlipayInstalled(activity)) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    LogUtil.w(TAG, "alipay -> alipay not installed");
                    QsToast.show(activity, activity.getString(R.string.gnet_alipay_not_intalled_tip));
                }
            });
            return;
        }

        Disposable disposable = Observable.create(new ObservableOnSubscribe<PayResult>() {
            @Override
            public void subscribe(ObservableEmitter<PayResult> emitter) throws Exception {
                // Called on an io thread; the resultStatus entry of the returned map is turned by
                // PayStatusUtil into the status sent to the page.
                Map<String, String> result = getPayInterface().alipay(activity, alipayParams);
                String resultStatus = result.get("resultStatus");
                int payStatus = PayStatusUtil.alipayStatus2PayStatus(resultStatus);
                emitter.onNext(new PayResult(payStatus, orderId, PayType.ALIPAY.getValue()));
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<PayResult>() {
                    @Override
                    public void accept(PayResult payResult) throws Exception {
                        refreshPayResult(payResult);
                    }
                });

        compositeDisposable.add(disposable);
    }

    private void wechatPay(@Nullable final WechatParams wechatParams) {
        if (wechatParams == null) {
            LogUtil.w(TAG, "wechatPay -> invalid wechatParams");
            return;
        }

        // Both the install check and the wechatPay call run on the UI thread; wechatPay returns
        // nothing, so the outcome arrives only through onWXPayResp.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!PayAppUtil.isWechatInstalled(activity)) {
                    LogUtil.w(TAG, "wechatPay -> wx not installed");
                    QsToast.show(activity, activity.getString(R.string.gnet_wx_not_intalled_tip));
                    return;
                }

                getPayInterface().wechatPay(activity, wechatParams);
            }
        });
    }

    /**
     * WXPayRespListener
     */
    @Override
    public void onWXPayResp(int resultCode) {
        int payStatus = PayStatusUtil.wechatCode2PayStatus(resultCode);
        refreshPayResult(new PayResult(payStatus, orderId, PayType.WECHAT.getValue()));
    }

    private void refreshPayResult(@NonNull PayResult payResult) {
        String loadJson = JsonUtil.payResult2Json(payResult);
        LogUtil.i(TAG, "refreshPayResult -> loadJson = " + loadJson);
        try {
            // The JSON is placed inside single quotes as the argument to the page's
            // refreshPayResult function; an exception from loadUrl is logged and not rethrown.
            webView.loadUrl("javascript:refreshPayResult('" + loadJson + "')");
        } catch (Exception e) {
            LogUtil.w(TAG, "refreshPayResult -> ", e);
        }
    }

    public void destroy() {
        WXPayManager.getInstance().unregisterPayResp(this);

        // clear disposes pending Alipay subscriptions while leaving the container usable.
        compositeDisposable.clear();
    }

    private PayInterface getPayInterface() {
        return TangInterface.getPayInterface();
    }
}
