// Stand-in for the payment services behind PayInterface (the Alipay and WeChat Pay SDKs the host
// app would plug in through TangInterface.setPayInterface), which can't be had
// (for com.cydelix.tangmeeting's market). Like the billing stand-in the project's rules call for, it
// never collects money: every order it is handed is kept and answered unpaid (Alipay "6001",
// WeChat ERR_USER_CANCEL through WXPayManager). isPaid is the one hook a test may override.
package com.cydelix.tangmeeting.market;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.cydelix.tangmeeting.bean.market.AlipayParams;
import com.cydelix.tangmeeting.bean.market.WechatParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UnpaidPayService implements PayInterface {

    /** Orders handed in, in order: the Alipay order info, or the WeChat prepay id. */
    public final List<String> orders = new ArrayList<>();

    /** Whether the order was paid; this service takes no money, so never. */
    protected boolean isPaid(String order) {
        return false;
    }

    @Override
    public Map<String, String> alipay(Activity activity, AlipayParams alipayParams) {
        String order = alipayParams.getOrderInfo();
        synchronized (orders) {
            orders.add(order);
        }
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", isPaid(order) ? "9000" : "6001");
        result.put("memo", isPaid(order) ? "paid" : "not paid");
        return result;
    }

    @Override
    public void wechatPay(Activity activity, WechatParams wechatParams) {
        final String order = wechatParams.prepayid;
        synchronized (orders) {
            orders.add(order);
        }
        // WeChat answers later, through the app's pay result screen.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                notifyWechatPayResult(isPaid(order) ? 0 : -2);
            }
        });
    }

    @Override
    public void notifyWechatPayResult(int resultCode) {
        WXPayManager.getInstance().notifyPayResp(resultCode);
    }
}
