package com.aldemex.smart.vvmeeting.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.aldemex.smart.vvmeeting.listener.OttoBus_;
import com.leo.model.SubscribeModel;
import com.squareup.otto.Subscribe;
import com.tencent.mm.opensdk.channel.a.b;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelpay.PayResp;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * WeChat's answers (sign-in code, payment and share results) arrive as the intents the WeChat app
 * sends to the app's wxapi activities, which relay them on the bus.
 */
@RunWith(RobolectricTestRunner.class)
public class WeChatCallbacksTest {

    public static class Listener {
        final List<Object> events = new ArrayList<>();

        @Subscribe
        public void onCode(SubscribeModel model) {
            events.add(model);
        }

        @Subscribe
        public void onResp(BaseResp resp) {
            events.add(resp);
        }
    }

    /** The intent WeChat sends back to the app for the given command, carrying the response. */
    private static Intent fromWeChat(Application app, Class<?> target, int command, BaseResp resp) {
        String content = "weixin://sendresp?appid=YOUR_WECHAT_APP_ID";
        int sdkVersion = 0x27000D00;
        Bundle extras = new Bundle();
        resp.toBundle(extras);
        Intent intent = new Intent(app, target).putExtras(extras);
        intent.putExtra("wx_token_key", "com.tencent.mm.openapi.token");
        intent.putExtra("_mmessage_content", content);
        intent.putExtra("_mmessage_sdkVersion", sdkVersion);
        intent.putExtra("_mmessage_appPackage", "com.tencent.mm");
        intent.putExtra("_mmessage_checksum", b.a(content, sdkVersion, "com.tencent.mm"));
        intent.putExtra("_wxapi_command_type", command);
        return intent;
    }

    private static Activity deliver(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    @Test
    public void signInCodeIsPostedAndARefusalIsNot() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Listener listener = new Listener();
        OttoBus_.getInstance_(app).register(listener);
        for (Class<?> entry : new Class<?>[]{com.aldemex.smart.vvmeeting.wxapi.WXEntryActivity.class,
                com.aldemex.smart.vvmeeting.test.wxapi.WXEntryActivity.class}) {
            listener.events.clear();
            SendAuth.Resp refused = new SendAuth.Resp();
            refused.errCode = BaseResp.ErrCode.ERR_AUTH_DENIED;
            Activity screen = deliver(fromWeChat(app, entry, ConstantsAPI.COMMAND_SENDAUTH, refused));
            assertTrue(screen.isFinishing());
            assertTrue(listener.events.isEmpty());

            SendAuth.Resp ok = new SendAuth.Resp();
            ok.errCode = BaseResp.ErrCode.ERR_OK;
            ok.code = "code-" + entry.getName().length();
            screen = deliver(fromWeChat(app, entry, ConstantsAPI.COMMAND_SENDAUTH, ok));
            assertTrue(screen.isFinishing());
            assertEquals(1, listener.events.size());
            assertEquals(ok.code, ((SubscribeModel) listener.events.get(0)).getCode());
        }
    }

    @Test
    public void payResultIsPosted() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Listener listener = new Listener();
        OttoBus_.getInstance_(app).register(listener);
        for (Class<?> entry : new Class<?>[]{com.aldemex.smart.vvmeeting.wxapi.WXPayEntryActivity.class,
                com.aldemex.smart.vvmeeting.test.wxapi.WXPayEntryActivity.class}) {
            listener.events.clear();
            PayResp paid = new PayResp();
            paid.errCode = BaseResp.ErrCode.ERR_OK;
            paid.prepayId = "prepay-" + entry.getName().length();
            Activity screen = deliver(fromWeChat(app, entry, ConstantsAPI.COMMAND_PAY_BY_WX, paid));
            assertTrue(screen.isFinishing());
            assertEquals(1, listener.events.size());
            assertEquals(paid.prepayId, ((PayResp) listener.events.get(0)).prepayId);
        }
    }
}
