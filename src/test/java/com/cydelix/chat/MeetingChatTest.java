package com.cydelix.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.cydelix.chat.vm.ChatViewModel;
import com.cydelix.db.bean.BeanChatMessage;
import com.cydelix.sdk.manager.JoinedMeeting;
import com.cydelix.sdk.manager.ShadowTangService;
import com.cydelix.tang.network.ShadowNetworkUtils;
import com.tang.meetingsdk.ShadowMeetingsdkJNI;
import com.tang.pluginmgr.ShadowPluginmgrJNI;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The meeting chat: a message to everyone goes out through the engine and comes back listed as sent. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = {ShadowMeetingsdkJNI.class, ShadowPluginmgrJNI.class,
        ShadowTangService.class, ShadowNetworkUtils.class})
public class MeetingChatTest {

    @Test
    public void aMessageToEveryoneIsSentAndListed() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        JoinedMeeting.join("{\"conferenceId\":42,\"userId\":7,\"userName\":\"Ann\"}");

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
