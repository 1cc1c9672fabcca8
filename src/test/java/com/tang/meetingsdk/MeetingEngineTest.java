package com.tang.meetingsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.tang.meetingsdk.config.QSRoomConfig;
import com.tang.pluginmgr.ReferenceHelper;
import com.tang.pluginmgr.SWIGTYPE_p_std__string;
import com.tang.pluginmgr.ShadowPluginmgrJNI;
import com.tang.pluginmgr.TangPluginInstallCallback;
import com.tang.pluginmgr.UpgradeInfo;
import com.tang.pluginmgr.pluginmgr;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** The engine layer as the SDK managers drive it: group, join, users, chat, mute, video, quit, plugins. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = {ShadowMeetingsdkJNI.class, ShadowPluginmgrJNI.class})
public class MeetingEngineTest {
    private final List<String> events = new ArrayList<>();
    private IMeetingGroup group;
    private IMeeting meeting;

    @Before
    public void joinMeeting() {
        group = meetingsdk.CreateMeetingGroup(new QSRoomConfig("/tmp/sdk", "/tmp/db"), new IMeetingGroupEvent() {
            @Override
            public void OnJoinMeetingSucceed(IMeeting m, boolean main) {
                meeting = m;
                events.add("joined " + m.ID() + " main=" + main);
            }

            @Override
            public void OnJoinMeetingFailed(long errcode, long meetingId, String message) {
                events.add("failed " + message);
            }
        });
        assertNotNull(group);
        assertTrue(group.GetAudioEngine().Startup("/tmp/audio.log", false));
        assertEquals(42, group.JoinMeeting("{\"conferenceId\":42,\"userId\":7,\"userName\":\"Ann\"}"));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void joinGivesMeetingWithJoinedUser() {
        assertEquals("joined 42 main=true", events.get(0));
        assertEquals(1, group.GetMeetingCount());
        assertEquals(1, meeting.GetUserCount());
        IUser user = meeting.GetUserAt(0);
        assertEquals(7, user.ID());
        assertEquals(7, meeting.GetSelf().ID());
        VariantValue name = new VariantValue();
        assertTrue(user.GetPropertyValue("name", name));
        assertEquals("Ann", name.getM_strVal());
        assertEquals(42, group.FindMeeting(42).ID());
    }

    @Test
    public void badJoinParametersReportFailure() {
        assertEquals(0, group.JoinMeeting("not json"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("failed bad join parameters", events.get(events.size() - 1));
        assertEquals(1, group.GetMeetingCount());
    }

    @Test
    public void chatMessageComesBackThroughChatEvent() {
        IChatMgr chat = meeting.GetChatMgr();
        chat.SetEvent(new IChatMgrEvent() {
            @Override
            public void OnChatMessageReceived(long senderId, long receiverId, String message) {
                events.add("chat " + senderId + "->" + receiverId + ": " + message);
            }
        });
        assertTrue(chat.SendChatMessage(0, "hello all"));
        assertFalse(chat.SendChatMessage(99, "to nobody"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("chat 7->0: hello all", events.get(events.size() - 1));
    }

    @Test
    public void muteAndVideoShareChangeUserState() {
        meeting.SetEventListener(new IMeetingEvent() {
            @Override
            public void OnPropertyChanged(String name, VariantValue oldValue, VariantValue newValue) {
                events.add(name + "=" + newValue.getM_bVal());
            }
        });
        IQSStreamService streams = meeting.GetStreamService();
        streams.AddStreamEvent(QSStreamType.video, new IQSVideoStreamEvent() {
            @Override
            public void OnVideoShareStarted(String deviceID, long streamId, boolean result) {
                events.add("video " + deviceID + " " + result);
            }
        });
        IQSAudioStream audio = IQSStreamHelper.convert2IQSAudioStream(streams.GetStream(QSStreamType.audio, 0));
        intArray ids = new intArray(1);
        ids.setitem(0, 7);
        assertTrue(audio.MuteUser(ids.cast(), 1));
        IQSVideoStream video = IQSStreamHelper.convert2IQSVideoStream(streams.GetStream(QSStreamType.video, 0));
        assertTrue(video.StartShare("front"));
        assertFalse(video.StartShare("front"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(events.contains("audioMute:7=true"));
        assertTrue(events.contains("video front true"));
        assertEquals(1, streams.LoadStreamList().Count());
        VariantValue v = new VariantValue();
        assertTrue(meeting.GetSelf().GetPropertyValue("video", v));
        assertTrue(v.getM_bVal());
    }

    @Test
    public void quitEndsTheMeeting() {
        meeting.SetEventListener(new IMeetingEvent() {
            @Override
            public void OnQuit(QuitReason reason) {
                events.add("quit " + reason);
            }
        });
        assertTrue(meeting.Quit());
        assertFalse(meeting.Quit());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("quit selfleft", events.get(events.size() - 1));
        assertEquals(0, group.GetMeetingCount());
        assertEquals(null, group.GetMainMeeting());
    }

    @Test
    public void pluginInstallAndUpgradeReportResult() throws Exception {
        TangPluginInstallCallback callback = new TangPluginInstallCallback() {
            @Override
            public void OnInstallResult(String name, int result) {
                events.add("installed " + name + " " + result);
            }

            @Override
            public void OnInstallProgress(String name, long percent) {
                events.add("progress " + percent);
            }
        };
        assertEquals(2, pluginmgr.InstallPlugin("whiteboard", callback));
        UpgradeInfo info = new UpgradeInfo();
        info.setDownloadServer("http://127.0.0.1:8080/plugins");
        File home = Files.createTempDirectory("plugins").toFile();
        assertTrue(pluginmgr.InitPluginMgr(home.getPath(), info));
        SWIGTYPE_p_std__string version = ReferenceHelper.CreateString();
        assertEquals(1, pluginmgr.IsPluginAvailable("whiteboard", version));
        assertEquals(0, pluginmgr.InstallPlugin("whiteboard", callback));
        assertEquals(0, pluginmgr.InstallPlugin("whiteboard", callback));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("progress 100", events.get(events.size() - 2));
        assertEquals("installed whiteboard 0", events.get(events.size() - 1));
        assertEquals(0, pluginmgr.IsPluginAvailable("whiteboard", version));
        assertEquals("1.0.2", ReferenceHelper.Value4String(version));
        ReferenceHelper.DeleteString(version);
    }
}
