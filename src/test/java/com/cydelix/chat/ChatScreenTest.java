package com.cydelix.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cydelix.chat.ui.ChatActivity;
import com.cydelix.chat.ui.WaitingRoomChatActivity;
import com.cydelix.service.ServiceManager;
import com.cydelix.service.WaitingRoomChatService;
import com.cydelix.sdk.manager.JoinedMeeting;
import com.cydelix.sdk.manager.ShadowTangService;
import com.cydelix.tang.network.ShadowNetworkUtils;
import com.cydelix.tangmeeting.R;
import com.sellelor.common.mvvm.GnetTool;
import com.tang.meetingsdk.ShadowMeetingsdkJNI;
import com.tang.pluginmgr.ShadowPluginmgrJNI;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The private chat screen: typed text goes to the one user through the engine and is listed. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = {ShadowMeetingsdkJNI.class, ShadowPluginmgrJNI.class,
        ShadowTangService.class, ShadowNetworkUtils.class})
public class ChatScreenTest {

    @Test
    public void aPrivateMessageIsSentFromTheScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        GnetTool.INSTANCE.init(app, null);
        JoinedMeeting.join("{\"conferenceId\":5301,\"userId\":7,\"userName\":\"Ann\"}");
        ShadowMeetingsdkJNI.attendeeJoins(5301, "{\"userId\":8,\"userName\":\"Bob\"}");
        shadowOf(Looper.getMainLooper()).idle();

        Intent intent = new Intent(app, ChatActivity.class).putExtra(ChatActivity.CHAT_USER, 8L);
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Bob", ((TextView) chat.findViewById(R.id.gnet_chat_bar_title)).getText().toString());
        EditText input = chat.findViewById(R.id.gnet_chat_bar_input);
        RecyclerView list = chat.findViewById(R.id.gnet_chat_rv);

        input.setText("  hi Bob ");
        chat.findViewById(R.id.gnet_chat_bar_send).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("", input.getText().toString());
        assertEquals(1, list.getAdapter().getItemCount());
    }

    /** J16 waiting room: the host's message to everyone reaches the chat screen a waiting user opens from the waiting room. */
    @Test
    public void aHostsMessageReachesTheWaitingRoomChat() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        GnetTool.INSTANCE.init(app, null);
        JoinedMeeting.join("{\"conferenceId\":5311,\"userId\":7,\"userName\":\"Wes\",\"roles\":0}");
        ShadowMeetingsdkJNI.attendeeJoins(5311, "{\"userId\":9,\"userName\":\"Host\",\"roles\":4}");
        ShadowMeetingsdkJNI.attendeeSets(5311, 9, 7, "inWaitingRoom", "1"); // the host puts Wes in the waiting room
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = new Intent(app, WaitingRoomChatActivity.class).putExtra(WaitingRoomChatActivity.CHAT_USER, 0L)
                .putExtra(WaitingRoomChatActivity.CHAT_IS_PARTICIPANT, true);
        WaitingRoomChatActivity chat = Robolectric.buildActivity(WaitingRoomChatActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(ShadowMeetingsdkJNI.attendeeChats(5311, 9, 0, "Please wait a moment"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ((RecyclerView) chat.findViewById(R.id.gnet_chat_rv)).getAdapter().getItemCount());
        assertEquals("Please wait a moment", ServiceManager.INSTANCE.get(WaitingRoomChatService.class)
                .getMessages(0).get(0).getMsgContent());
    }
}
