package com.cydelix.beauty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.SeekBar;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.cydelix.TangSdkApp;
import com.cydelix.beauty.bean.BeautyBackgroundUIData;
import com.cydelix.beauty.bean.BeautyConfig;
import com.cydelix.beauty.ui.BeautyActivity;
import com.cydelix.beauty.ui.BeautyBottomSheetDialog;
import com.cydelix.beauty.ui.BeautyEffectFragment;
import com.cydelix.beauty.vm.BeautyViewModel;
import com.cydelix.join.ui.JoinMeetingActivity;
import com.cydelix.sdk.manager.DeviceManager;
import com.cydelix.sdk.manager.JoinedMeeting;
import com.cydelix.sdk.manager.ShadowTangService;
import com.cydelix.service.ConfigService;
import com.cydelix.service.PluginService;
import com.cydelix.service.ServiceManager;
import com.cydelix.tang.network.ShadowNetworkUtils;
import com.cydelix.tangmeeting.R;
import com.sellelor.common.mvvm.GnetTool;
import com.sellelor.uc.base.file.ShadowFileTransportFS;
import com.tang.gnettangsdk.ShadowGnettangsdkJNI;
import com.tang.meetingsdk.ShadowMeetingsdkJNI;
import com.tang.pluginmgr.ShadowPluginmgrJNI;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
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
    @Config(shadows = {ShadowGnettangsdkJNI.class, ShadowFileTransportFS.class}) // the pre-join screen's older SDK and file server
    public void theBeautyPanelsSeekBarIsDraggedAndLetGo() throws Exception {
        GnetTool.INSTANCE.init(RuntimeEnvironment.getApplication(), null);
        JoinedMeeting.join("{\"conferenceId\":5202,\"userId\":7,\"userName\":\"Ann\"}");
        JoinMeetingActivity screen = Robolectric.buildActivity(JoinMeetingActivity.class, new Intent()).setup().get();
        screen.findViewById(R.id.gnet_cv_beauty).performClick(); // the pre-join screen's beauty button opens the panel
        shadowOf(Looper.getMainLooper()).idle();
        Fragment panel = screen.getSupportFragmentManager().findFragmentByTag(BeautyBottomSheetDialog.TAG);
        SeekBar bar = panel.requireView().findViewById(R.id.seekBar);
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 5, 5, 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(panel.isAdded());
    }

    @Test
    public void theBeautyScreenOpensFromTheMeetingWithItsBackgroundPage() throws Exception {
        GnetTool.INSTANCE.init(RuntimeEnvironment.getApplication(), null);
        JoinedMeeting.join("{\"conferenceId\":5203,\"userId\":7,\"userName\":\"Ann\"}");
        BeautyActivity screen = Robolectric.buildActivity(BeautyActivity.class, new Intent()).setup().get(); // the "More" menu's beauty item
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager2 pages = screen.findViewById(R.id.vp_beauty);
        assertEquals(1, pages.getAdapter().getItemCount());
    }

    @Test
    public void theEffectListIsShownAgainWhenItsPageComesBack() {
        TangSdkApp.mAppContext = TangSdkApp.appContext = RuntimeEnvironment.getApplication();
        GnetTool.INSTANCE.init(RuntimeEnvironment.getApplication(), null);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        BeautyEffectFragment effects = new BeautyEffectFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, effects).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        host.getSupportFragmentManager().beginTransaction().detach(effects).commitNow(); // its view goes, the page stays
        host.getSupportFragmentManager().beginTransaction().attach(effects).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = effects.requireView().findViewById(R.id.recycler);
        assertTrue(list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
    }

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
