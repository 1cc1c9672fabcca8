package com.cydelix.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.cydelix.TangSdkApp;
import com.cydelix.chat.vm.ChatViewModel;
import com.cydelix.db.bean.BeanChatMessage;
import com.cydelix.sdk.TangSDKWrapper;
import com.cydelix.sdk.callback.MeetingGroupCallBack;
import com.cydelix.sdk.manager.ShadowTangService;
import com.cydelix.sdk.manager.TangService;
import com.cydelix.tang.network.ShadowNetworkUtils;
import com.tang.meetingsdk.IMeeting;
import com.tang.meetingsdk.ShadowMeetingsdkJNI;
import com.tang.pluginmgr.ShadowPluginmgrJNI;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;

/** The meeting chat: a message to everyone goes out through the engine and comes back listed as sent. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = {ShadowMeetingsdkJNI.class, ShadowPluginmgrJNI.class,
        ShadowTangService.class, ShadowNetworkUtils.class})
public class MeetingChatTest {

    @Test
    public void aMessageToEveryoneIsSentAndListed() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TangSdkApp.mAppContext = TangSdkApp.appContext = app;
        Field instance = TangService.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        TangSDKWrapper.getInstance().init(app);
        TangService tang = TangService.getInstance();
        tang.init("", app.getFilesDir().getPath(), app.getFilesDir() + "/logs/");
        tang.joinMeeting("{\"conferenceId\":42,\"userId\":7,\"userName\":\"Ann\"}", new MeetingGroupCallBack() {
            @Override
            public void onJoinMeetingSucceed(IMeeting meeting) {
            }

            @Override
            public void onJoinMeetingFailed(long meetingId, long errCode, String errMsg) {
            }
        });
        shadowOf(Looper.getMainLooper()).idle();

        ChatViewModel chat = new ChatViewModel();
        chat.initChatUser(app, 0L);
        assertFalse(chat.sendMessage("   "));
        assertTrue(chat.sendMessage("hello"));
        shadowOf(Looper.getMainLooper()).idle();

        BeanChatMessage sent = chat.getChatMessageResult().getValue();
        assertEquals("hello", sent.getMsgContent());
        assertEquals(BeanChatMessage.YES, sent.getIsSendMsg());
        chat.getMessageList(0L);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, chat.getChatMessageListResult().getValue().getChatList().size());
    }
}
