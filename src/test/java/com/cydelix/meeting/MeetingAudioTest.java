package com.cydelix.meeting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.media.AudioManager;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;

import com.cydelix.TangSdkApp;
import com.cydelix.meeting.ui.InMeetingActivity;
import com.cydelix.sdk.MeetingReq;
import com.cydelix.sdk.TangInterface;
import com.cydelix.sdk.manager.ShadowTangService;
import com.cydelix.sdk.manager.TangService;
import com.cydelix.sdk.manager.UserManager;
import com.cydelix.service.ConfigService;
import com.cydelix.tang.network.ShadowNetworkUtils;
import com.cydelix.tangmeeting.R;
import com.sellelor.common.utils.ToolsUtil;
import com.sellelor.onemeeting.proxy.SettingsProxy;
import com.sellelor.uc.base.file.ShadowFileTransportFS;
import com.tang.gnettangsdk.ShadowGnettangsdkJNI;
import com.tang.meetingsdk.ShadowMeetingsdkJNI;
import com.tang.pluginmgr.ShadowPluginmgrJNI;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

/** The meeting's audio on the newer in-meeting screen (voice choice, speaker and earpiece), over the engine stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class, shadows = {ShadowMeetingsdkJNI.class, ShadowPluginmgrJNI.class,
        ShadowTangService.class, ShadowNetworkUtils.class, ShadowFileTransportFS.class, ShadowGnettangsdkJNI.class})
public class MeetingAudioTest {
    @After
    public void meetingEnds() {
        TangInterface.conferenceCreated = false;
        ConfigService.INSTANCE.setCmdline(null);
        ConfigService.INSTANCE.setMeetingReq(null);
    }

    private static void tap(View view) {
        ReflectionHelpers.setStaticField(ToolsUtil.class, "lastClickTime", 0L); // the double-click guard
        view.performClick();
        idle();
    }

    private static void idle() {
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300)); // popups animate
        }
    }

    /** Picks the speaker entry (after "break voice") of the toolbar's more dialog. */
    private static void speakerEntry(InMeetingActivity screen) {
        tap(screen.findViewById(R.id.more_layout));
        GridView tools = screen.getWindow().getDecorView().findViewById(R.id.toolbar_more_gv);
        tools.performItemClick(null, 1, 1);
        idle();
    }

    @Test
    public void voipIsChosenThenHeardOnTheEarpieceAndTheSpeaker() throws Exception {
        TangSdkApp.mAppContext = TangSdkApp.appContext = RuntimeEnvironment.getApplication();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        TangSdkApp.mCmdLine = new com.cydelix.tangmeeting.bean.CmdlineBean();
        ConfigService.INSTANCE.setMeetingReq(new MeetingReq()); // as the join leaves them
        ConfigService.INSTANCE.setCmdline(com.cydelix.data.CmdlineBean.parse("/cid:1/conf_id:9961/huid:5/user_id:7/auv:0/pcode:9961/ums_user_id:5")); // the user picks the voice
        InMeetingActivity screen = InMeetingScreenTest.open("{\"conferenceId\":9961,\"userId\":7,\"userName\":\"Ann\",\"roles\":0}");
        UserManager users = TangService.getInstance().getUserManager();
        tap(screen.findViewById(R.id.voice_layout));
        tap(screen.getWindow().getDecorView().findViewById(R.id.gnet_voice_btn_voip_layout));
        assertEquals(1, users.getUserAudioStatus(users.find(7))); // VoIP on in the engine's meeting

        AudioManager audio = (AudioManager) screen.getSystemService(Context.AUDIO_SERVICE);
        speakerEntry(screen); // "speaker on"
        assertEquals(AudioManager.MODE_IN_COMMUNICATION, audio.getMode());
        assertTrue(audio.isSpeakerphoneOn());
        speakerEntry(screen); // "speaker off": no headset, so the earpiece
        assertFalse(audio.isSpeakerphoneOn());
        assertEquals(1, users.getUserAudioStatus(users.find(7)));
    }

    @Test
    public void theSettingsNoiseLevelReachesTheMicrophoneOnceItCaptures() throws Exception {
        TangSdkApp.mAppContext = TangSdkApp.appContext = RuntimeEnvironment.getApplication();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        TangSdkApp.mCmdLine = new com.cydelix.tangmeeting.bean.CmdlineBean();
        ConfigService.INSTANCE.setMeetingReq(new MeetingReq());
        ConfigService.INSTANCE.setCmdline(com.cydelix.data.CmdlineBean.parse("/cid:1/conf_id:7501/huid:5/user_id:7/auv:0/pcode:7501/ums_user_id:5"));
        InMeetingActivity screen = InMeetingScreenTest.open("{\"conferenceId\":7501,\"userId\":7,\"userName\":\"Ann\",\"roles\":0}");
        SettingsProxy settings = new SettingsProxy(); // the host app's settings
        settings.setAudioSuppressNoiseLevel(3);
        assertFalse(settings.isSupportSuppressNoise()); // no voice yet: the microphone captures nothing
        assertEquals(-1, ShadowMeetingsdkJNI.noiseLevel(7501));

        tap(screen.findViewById(R.id.voice_layout));
        tap(screen.getWindow().getDecorView().findViewById(R.id.gnet_voice_btn_voip_layout));
        assertEquals(3, ShadowMeetingsdkJNI.noiseLevel(7501)); // VoIP's start applies the chosen level
        settings.setAudioSuppressNoiseLevel(1);
        idle();
        assertTrue(settings.isSupportSuppressNoise());
        assertEquals(1, ShadowMeetingsdkJNI.noiseLevel(7501));
    }
}
