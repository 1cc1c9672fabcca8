package com.sellelor.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.sellelor.common.domain.Domain;
import com.sellelor.sdk.bean.CancelConferenceParam;
import com.sellelor.sdk.bean.ConferenceData;
import com.sellelor.sdk.bean.ConferenceDetailData;
import com.sellelor.sdk.bean.ConferenceDetailParam;
import com.sellelor.sdk.bean.ConferenceListParam;
import com.sellelor.sdk.bean.ConferenceParam;
import com.sellelor.sdk.bean.LoginData;
import com.sellelor.sdk.bean.LoginParam;
import com.sellelor.sdk.callback.GnetCallback;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

import gnetserver.GnetServer;

/** Sign-in and conferences through the login/conference SDK, against the stand-in servers. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GnetApiTest {
    private GnetServer server;

    /** The outcome of one SDK call: its data, or its failure code and message. */
    static class Result<T> implements GnetCallback<T> {
        T data;
        Integer code;
        String msg;
        boolean done;

        @Override
        public void onSuccess(T data) {
            this.data = data;
            done = true;
        }

        @Override
        public void onFailure(int code, String msg) {
            this.code = code;
            this.msg = msg;
            done = true;
        }

        Result<T> await() throws InterruptedException {
            for (int i = 0; i < 500 && !done; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
            assertTrue("no answer", done);
            return this;
        }
    }

    @Before
    public void setUp() throws Exception {
        server = new GnetServer().start();
        server.addUser(7001, "token-7001", "Ada");
        Domain.INSTANCE.getDomainObject().put("cas", new JSONObject().put("online", server.url()));
        GnetApi.INSTANCE.init(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void signInThenCreateListReadAndCancelConferences() throws Exception {
        Result<LoginData> login = new Result<>();
        GnetApi.INSTANCE.login(new LoginParam(7001, "token-7001"), login);
        login.await();
        assertNotNull(login.msg, login.data);
        assertTrue(server.hasSession(login.data.getSessionId()));
        assertEquals("Ada", GnetApi.INSTANCE.getAccount().getProfile().getDisplay_name());

        ConferenceParam param = new ConferenceParam();
        param.setTitle("Weekly sync");
        param.setUserId(7001);
        param.setSessionId(login.data.getSessionId());
        param.setLength(30);
        Result<ConferenceData> created = new Result<>();
        GnetApi.INSTANCE.createConference(param, created);
        created.await();
        assertEquals("Weekly sync", created.data.getTitle());

        Result<List<ConferenceDetailData>> list = new Result<>();
        GnetApi.INSTANCE.getConferenceList(new ConferenceListParam(), list);
        list.await();
        assertEquals(1, list.data.size());
        assertEquals(created.data.getConferenceId(), list.data.get(0).getConferenceId());

        ConferenceDetailParam detailParam = new ConferenceDetailParam();
        detailParam.setConferenceId(created.data.getConferenceId());
        Result<ConferenceDetailData> detail = new Result<>();
        GnetApi.INSTANCE.getConferenceDetail(detailParam, detail);
        detail.await();
        assertEquals("Weekly sync", detail.data.getTitle());
        assertEquals(30, detail.data.getLength());

        CancelConferenceParam cancel = new CancelConferenceParam();
        cancel.setConferenceId(created.data.getConferenceId());
        Result<Object> cancelled = new Result<>();
        GnetApi.INSTANCE.cancelConference(cancel, cancelled);
        cancelled.await();
        assertEquals(null, cancelled.code);

        Result<List<ConferenceDetailData>> after = new Result<>();
        GnetApi.INSTANCE.getConferenceList(new ConferenceListParam(), after);
        after.await();
        assertTrue(after.data.isEmpty());

        Result<Boolean> logout = new Result<>();
        GnetApi.INSTANCE.logout(logout);
        logout.await();
        assertEquals(Boolean.TRUE, logout.data);
        assertFalse(server.hasSession(login.data.getSessionId()));
        assertNull(GnetApi.INSTANCE.getAccount());
    }

    @Test
    public void wrongTokenIsRefused() throws Exception {
        Result<LoginData> login = new Result<>();
        GnetApi.INSTANCE.login(new LoginParam(7001, "stolen"), login);
        login.await();
        assertEquals(Integer.valueOf(1001), login.code);
        assertEquals("invalid token", login.msg);
    }
}
