package com.cydelix.sdk.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.cydelix.sdk.callback.UserCallBack;
import com.cydelix.tang.network.ShadowNetworkUtils;
import com.tang.meetingsdk.IUserPropertiesEvent;
import com.tang.meetingsdk.ShadowMeetingsdkJNI;
import com.tang.pluginmgr.ShadowPluginmgrJNI;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** Who may do what to the meeting's users (host controls, own hand-up), as the engine reports it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = {ShadowMeetingsdkJNI.class, ShadowPluginmgrJNI.class,
        ShadowTangService.class, ShadowNetworkUtils.class})
public class UserControlRulesTest {
    private final List<String> heard = new ArrayList<>();

    private UserManager join(String self) throws Exception {
        TangService tang = JoinedMeeting.join(self);
        UserManager users = tang.getUserManager();
        users.addUserCallBackList(new UserCallBack() {
            @Override
            public void onUsersAdded(List<Long> ids) {
                heard.add("added " + ids);
            }

            @Override
            public void onUsersRemoved(List<Long> ids) {
                heard.add("removed " + ids);
            }

            @Override
            public void onUserPropertiesChanged(long userId, IUserPropertiesEvent event) {
                heard.add(userId + " " + event.GetAt(0).getM_pPropertyName());
            }
        });
        return users;
    }

    @Test
    public void theHostSeesAJoinedUserRenamesAndRemovesHim() throws Exception {
        UserManager users = join("{\"conferenceId\":4201,\"userId\":7,\"userName\":\"Ann\"}");
        ShadowMeetingsdkJNI.attendeeJoins(4201, "{\"userId\":8,\"userName\":\"Bob\"}");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, users.count());

        assertTrue(users.updateUserRawData(8, "Bobby"));
        assertTrue(users.kickout(8));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("added [8]", "8 userName", "removed [8]"), heard);
        assertNull(users.find(8));
    }

    @Test
    public void anAttendeeRaisesOwnHandButControlsNobodyElse() throws Exception {
        UserManager users = join("{\"conferenceId\":4301,\"userId\":7,\"userName\":\"Ann\",\"roles\":0}");
        ShadowMeetingsdkJNI.attendeeJoins(4301, "{\"userId\":9,\"userName\":\"Host\",\"roles\":1}");

        assertTrue(users.addPowers(Collections.singletonList(7L), Collections.singletonList(20L)));
        assertEquals("20", users.getUserProperty(users.find(7), "power", ""));
        assertFalse(users.addPowers(Collections.singletonList(9L), Collections.singletonList(20L)));
        assertFalse(users.updateUserRawData(9, "x"));
        assertFalse(users.kickout(9));
        assertFalse(users.switchUserPower(9, 7, 1));
        assertTrue(users.removePowers(Collections.singletonList(7L), Collections.singletonList(20L)));
        assertEquals("", users.getUserProperty(users.find(7), "power", ""));

        ShadowMeetingsdkJNI.attendeeJoins(4301, "{\"userId\":10}");
        assertTrue(ShadowMeetingsdkJNI.attendeeRaisesHand(4301, 10, ""));
        HandsupManager hands = TangService.getInstance().getHandsupManager();
        assertFalse(hands.allowClientMemberSpeak(10)); // only a host lets a hand speak or takes it down
        assertFalse(hands.cancelHandsup(Collections.singletonList(10L), null, null));
        assertTrue(hands.requestHandsup(""));
        assertTrue(hands.cancelHandsup(Collections.singletonList(7L), null, null));
        assertEquals(1, hands.count());
    }
}
