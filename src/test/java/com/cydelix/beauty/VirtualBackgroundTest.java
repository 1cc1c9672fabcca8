package com.cydelix.beauty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.cydelix.TangSdkApp;
import com.cydelix.beauty.bean.BeautyBackgroundUIData;
import com.cydelix.beauty.bean.BeautyConfig;
import com.cydelix.beauty.vm.BeautyViewModel;
import com.tang.meetingsdk.ShadowMeetingsdkJNI;
import com.tang.pluginmgr.ShadowPluginmgrJNI;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

/** The virtual background: the choices come from the beauty config, a choice reaches the camera and is kept. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = {ShadowMeetingsdkJNI.class, ShadowPluginmgrJNI.class})
public class VirtualBackgroundTest {

    @Test
    public void blurIsOfferedAppliedAndKept() {
        TangSdkApp.mAppContext = TangSdkApp.appContext = RuntimeEnvironment.getApplication();
        com.sellelor.common.mvvm.GnetTool.INSTANCE.init(RuntimeEnvironment.getApplication(), null);
        BeautyViewModel beauty = new BeautyViewModel();
        beauty.fetchBackground();
        shadowOf(Looper.getMainLooper()).idle();
        List<BeautyBackgroundUIData> choices = beauty.getBackgroundListLiveData().getValue();
        assertEquals(0, choices.get(0).getType()); // "none" first, then blur (type 4) and the pictures
        BeautyBackgroundUIData blur = null;
        for (BeautyBackgroundUIData choice : choices) if (choice.getType() == 4) blur = choice;

        beauty.selectVirtualBG(blur);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("blur", BeautyConfig.INSTANCE.readBackgroundStatus().getSelectedId());
        assertTrue(beauty.getBackgroundListLiveData().getValue().get(choices.indexOf(blur)).isSelected());

        beauty.selectVirtualBG(choices.get(0));
        assertNull(BeautyConfig.INSTANCE.readBackgroundStatus().getSelectedId());
    }
}
