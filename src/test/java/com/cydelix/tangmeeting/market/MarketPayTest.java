package com.cydelix.tangmeeting.market;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.cydelix.TangSdkApp;
import com.cydelix.reference.skin.manager.loader.SkinManager;
import com.cydelix.sdk.TangInterface;
import com.cydelix.tangmeeting.R;

import com.cydelix.tang.network.ShadowNetworkUtils;
import com.sellelor.uc.base.file.ShadowFileTransportFS;
import com.tang.gnettangsdk.ShadowAVEgineCore;
import com.tang.gnettangsdk.ShadowGnettangsdkJNI;
import com.tang.gnettangsdk.ShadowTangImageView;
import com.tang.gnettangsdk.ShadowTangJniInterface;
import com.tang.gnettangsdk.ShadowTouchEventHandler;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

/**
 * Buying licences: the market page hands its order to pay(), the payment service answers, and the
 * result goes back to the page through refreshPayResult. The pay service is the unpaid stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = {ShadowGnettangsdkJNI.class, ShadowTangJniInterface.class,
        ShadowAVEgineCore.class, ShadowTouchEventHandler.class, ShadowTangImageView.class, ShadowNetworkUtils.class, ShadowFileTransportFS.class})
public class MarketPayTest {
    private Application app;
    private UnpaidPayService payService;
    private ActivityController<EmptyMarketActivity> controller;

    @Before
    public void setUp() {
        // the skin manager outlives a test: screens of earlier tests must not be rebuilt by this one's skin load
        SkinManager.getInstance().observers.clear();
        app = RuntimeEnvironment.getApplication();
        TangSdkApp.mAppContext = null;
        TangSdkApp.initSdk(app);
        payService = new UnpaidPayService();
        TangInterface.setPayInterface(payService);
        Intent intent = new Intent(app, EmptyMarketActivity.class);
        intent.putExtra(EmptyMarketActivity.INTENT_PARAM_URL, "about:blank");
        controller = Robolectric.buildActivity(EmptyMarketActivity.class, intent).setup();
    }

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
        TangInterface.setPayInterface(null);
    }

    private void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    private String lastPageCall() {
        return shadowOf(controller.get().webView).getLastLoadedUrl();
    }

    private static void await(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            shadowOf(Looper.getMainLooper()).idle();
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    @Test
    public void alipayOrderComesBackUnpaid() {
        install("com.eg.android.AlipayGphone");
        controller.get().pay("{\"orderId\":\"A-1\",\"type\":1,\"alipay\":{\"orderInfo\":\"biz=licence-10\"}}");
        await(() -> lastPageCall() != null && lastPageCall().startsWith("javascript:refreshPayResult"));

        assertEquals("biz=licence-10", payService.orders.get(0));
        // 3 = CANCELED: the order was not paid
        assertEquals("javascript:refreshPayResult('{\"status\":3,\"orderId\":\"A-1\",\"type\":1}')", lastPageCall());
    }

    @Test
    public void paidOrderIsReportedAsSuccess() {
        TangInterface.setPayInterface(new UnpaidPayService() {
            @Override
            protected boolean isPaid(String order) {
                return true;
            }
        });
        install("com.eg.android.AlipayGphone");
        controller.get().pay("{\"orderId\":\"A-2\",\"type\":1,\"alipay\":{\"orderInfo\":\"biz=licence-20\"}}");
        await(() -> lastPageCall() != null && lastPageCall().startsWith("javascript:refreshPayResult"));

        assertEquals("javascript:refreshPayResult('{\"status\":1,\"orderId\":\"A-2\",\"type\":1}')", lastPageCall());
    }

    @Test
    public void wechatOrderAnswersThroughThePayResultListener() {
        install("com.tencent.mm");
        controller.get().pay("{\"orderId\":\"W-1\",\"type\":2,\"wechat\":{\"prepayid\":\"wx-prepay-7\"}}");
        await(() -> lastPageCall() != null && lastPageCall().startsWith("javascript:refreshPayResult"));

        assertEquals("wx-prepay-7", payService.orders.get(0));
        assertEquals("javascript:refreshPayResult('{\"status\":3,\"orderId\":\"W-1\",\"type\":2}')", lastPageCall());
    }

    @Test
    public void withoutThePayAppTheUserIsToldAndNothingIsPaid() {
        controller.get().pay("{\"orderId\":\"A-3\",\"type\":1,\"alipay\":{\"orderInfo\":\"biz=licence-30\"}}");
        shadowOf(Looper.getMainLooper()).idle();

        // the tip is a QsToast: its text sits in the toast's own view
        TextView tip = ShadowToast.getLatestToast().getView().findViewById(R.id.tv_content);
        assertEquals(app.getString(R.string.gnet_alipay_not_intalled_tip), tip.getText().toString());
        assertTrue(payService.orders.isEmpty());
        assertTrue(lastPageCall() == null || !lastPageCall().startsWith("javascript:refreshPayResult"));
    }

    @Test
    public void malformedOrderIsDropped() {
        install("com.eg.android.AlipayGphone");
        controller.get().pay("not json");
        controller.get().pay("{\"orderId\":\"A-4\",\"type\":1}");
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(payService.orders.isEmpty());
        assertTrue(lastPageCall() == null || !lastPageCall().startsWith("javascript:refreshPayResult"));
    }

    @Test
    public void aLinkOffTheMarketsHostOpensInTheBrowserNotInThePayingView() {
        Intent intent = new Intent(app, EmptyMarketActivity.class);
        intent.putExtra(EmptyMarketActivity.INTENT_PARAM_URL, "https://market.example/shop");
        ActivityController<EmptyMarketActivity> market = Robolectric.buildActivity(EmptyMarketActivity.class, intent).setup();
        WebView view = market.get().webView;
        WebViewClient client = shadowOf(view).getWebViewClient();

        assertTrue(client.shouldOverrideUrlLoading(view, "https://market.example/shop/order"));
        assertEquals("https://market.example/shop/order", shadowOf(view).getLastLoadedUrl());
        assertTrue(client.shouldOverrideUrlLoading(view, "https://elsewhere.example/page"));
        assertEquals("https://market.example/shop/order", shadowOf(view).getLastLoadedUrl());
        Intent browser = shadowOf(market.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://elsewhere.example/page", browser.getDataString());
        market.pause().stop().destroy();
    }
}
