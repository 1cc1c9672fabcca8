package com.cydelix.beauty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.cydelix.beauty.bean.BeautyBackgroundUIData;
import com.cydelix.beauty.bean.BeautyConfig;
import com.cydelix.beauty.vm.BeautyViewModel;
import com.cydelix.sdk.manager.DeviceManager;
import com.cydelix.sdk.manager.JoinedMeeting;
import com.cydelix.sdk.manager.ShadowTangService;
import com.cydelix.service.ConfigService;
import com.cydelix.service.PluginService;
import com.cydelix.service.ServiceManager;
import com.cydelix.tang.network.ShadowNetworkUtils;
import com.sellelor.common.mvvm.GnetTool;
import com.tang.meetingsdk.ShadowMeetingsdkJNI;
import com.tang.pluginmgr.ShadowPluginmgrJNI;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

/** The virtual background, in a meeting: the effects plugin is installed, the choices come from the beauty config, a choice reaches the camera and is kept. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = {ShadowMeetingsdkJNI.class, ShadowPluginmgrJNI.class,
        ShadowTangService.class, ShadowNetworkUtils.class})
public class VirtualBackgroundTest {

    @Test
    public void blurIsOfferedAppliedAndKept() throws Exception {
        GnetTool.INSTANCE.init(RuntimeEnvironment.getApplication(), null);
        DeviceManager camera = JoinedMeeting.join("{\"conferenceId\":5201,\"userId\":7,\"userName\":\"Ann\"}").getDeviceManager();
        BeautyViewModel beauty = new BeautyViewModel();
        ServiceManager.INSTANCE.get(PluginService.class).installPlugin(PluginService.Plugin.FACE_UNITY); // the download dialog's confirm
        shadowOf(Looper.getMainLooper()).idle();
        beauty.fetchBackground();
        shadowOf(Looper.getMainLooper()).idle();
        List<BeautyBackgroundUIData> choices = beauty.getBackgroundListLiveData().getValue();
        assertEquals(0, choices.get(0).getType()); // "none" first, then blur (type 4) and the pictures
        BeautyBackgroundUIData blur = null;
        for (BeautyBackgroundUIData choice : choices) if (choice.getType() == 4) blur = choice;

        beauty.selectVirtualBG(blur);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("true", camera.getEffect(String.valueOf(ConfigService.INSTANCE.getCameraId()), "blur"));
        assertEquals("blur", BeautyConfig.INSTANCE.readBackgroundStatus().getSelectedId());
        assertTrue(beauty.getBackgroundListLiveData().getValue().get(choices.indexOf(blur)).isSelected());

        beauty.selectVirtualBG(choices.get(0));
        assertNull(BeautyConfig.INSTANCE.readBackgroundStatus().getSelectedId());
        assertNull(camera.getEffect(String.valueOf(ConfigService.INSTANCE.getCameraId()), "blur"));
    }
}
