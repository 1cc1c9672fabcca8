package com.cydelix.meeting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import com.sellelor.common.utils.ToolsUtil;
import com.sellelor.common.utils.helper.DisplayHelper;
import com.cydelix.meeting.view.MeetingToolBar;
import androidx.recyclerview.widget.RecyclerView;
import android.view.MotionEvent;
import android.content.Context;
import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cydelix.meeting.pool.ViewInstance;
import com.cydelix.meeting.pool.video.VideoSurfaceView;
import com.cydelix.meeting.pool.video.VideoView;
import com.cydelix.meeting.ui.InMeetingActivity;
import com.cydelix.meeting.ui.VideoSharePreviewActivity;
import com.cydelix.sdk.TangInterface;
import com.cydelix.sdk.manager.RenderManager;
import com.cydelix.sdk.manager.ShadowTangService;
import com.cydelix.sdk.manager.TangService;
import com.cydelix.sdk.manager.UserManager;
import com.cydelix.sdk.widget.TangGLSurfaceView;
import com.cydelix.service.ConfigService;
import com.cydelix.tang.network.ShadowNetworkUtils;
import com.cydelix.tangmeeting.R;
import com.sellelor.uc.base.file.ShadowFileTransportFS;
import com.tang.gnettangsdk.ShadowGnettangsdkJNI;
import com.tang.meetingsdk.ShadowMeetingsdkJNI;
import com.tang.pluginmgr.ShadowPluginmgrJNI;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowCamera;

import java.time.Duration;

/** Video and screen sharing on the newer in-meeting screen, over the engine stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class, shadows = {ShadowMeetingsdkJNI.class, ShadowPluginmgrJNI.class,
        ShadowTangService.class, ShadowNetworkUtils.class, ShadowFileTransportFS.class, ShadowGnettangsdkJNI.class})
public class MeetingMediaTest {
    @Before
    public void toolbarTakesClicks() {
        ReflectionHelpers.setStaticField(ToolsUtil.class, "lastClickTime", 0L); // the toolbar's double-click guard
    }

    @After
    public void meetingEnds() {
        TangInterface.conferenceCreated = false;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The pool's video tile of the user, or null. */
    private static VideoView videoOf(InMeetingActivity screen, long userId) {
        ViewGroup pool = screen.findViewById(R.id.gnet_media_pool);
        for (int i = 0; i < pool.getChildCount(); i++) {
            if (pool.getChildAt(i) instanceof VideoView && ((VideoView) pool.getChildAt(i)).getViewInstance().getUserId() == userId) {
                return (VideoView) pool.getChildAt(i);
            }
        }
        return null;
    }

    @Test
    public void anAttendeesCameraIsViewedInThePoolUntilHeClosesIt() throws Exception {
        InMeetingActivity screen = InMeetingScreenTest.open("{\"conferenceId\":7301,\"userId\":7,\"userName\":\"Ann\",\"roles\":4}");
        ShadowMeetingsdkJNI.attendeeJoins(7301, "{\"userId\":8,\"userName\":\"Bob\"}");
        long stream = ShadowMeetingsdkJNI.attendeeOpensCamera(7301, 8);
        idle();
        VideoView bob = videoOf(screen, 8);
        assertEquals(stream, bob.getViewInstance().getGroupId());
        VideoSurfaceView surface = (VideoSurfaceView) ((ViewGroup) bob.findViewById(R.id.gnet_video_view_surface_container)).getChildAt(0);
        surface.onSurfaceCreated(null, null); // as the GL thread does once the surface exists
        idle();
        assertSame(surface, RenderManager.getInstance().findRender(stream).getSurfaceView());
        assertSame(RenderManager.getInstance().findRender(stream), ShadowMeetingsdkJNI.viewOf(7301, stream));
        assertEquals(View.VISIBLE, surface.getVisibility()); // shown once the engine reports the view started

        ShadowMeetingsdkJNI.attendeeClosesCamera(7301, 8);
        idle();
        assertNull(videoOf(screen, 8));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9));
        assertNull(ShadowMeetingsdkJNI.viewOf(7301, stream));
        assertNull(RenderManager.getInstance().findRender(stream));
    }

    @Test
    public void aFloatingTileTakesTheShapeOfItsVideo() throws Exception {
        InMeetingActivity screen = InMeetingScreenTest.open("{\"conferenceId\":7304,\"userId\":7,\"userName\":\"Ann\",\"roles\":4}");
        ShadowMeetingsdkJNI.attendeeJoins(7304, "{\"userId\":8,\"userName\":\"Bob\",\"roles\":2}"); // the speaker
        ShadowMeetingsdkJNI.attendeeSharesDesktop(7304, 8);
        idle();
        ShadowMeetingsdkJNI.attendeeOpensCamera(7304, 8); // the share fills the pool, Bob's camera floats over it
        idle();
        VideoView bob = videoOf(screen, 8);
        assertEquals(ViewInstance.ViewMode.FLOAT, bob.getViewInstance().getViewMode());
        TangGLSurfaceView surface = (TangGLSurfaceView) ((ViewGroup) bob.findViewById(R.id.gnet_video_view_surface_container)).getChildAt(0);
        surface.onRenderBackground(720, 1280); // the render reports a portrait frame
        idle();
        int side = Math.max(DisplayHelper.getScreenWidth(screen), DisplayHelper.getScreenHeight(screen)) / 5;
        assertEquals((int) (side * (720f / 1280)), bob.getLayoutParams().width);
        assertEquals(side, bob.getLayoutParams().height);
    }

    private static String cameraOf(long userId) {
        UserManager users = TangService.getInstance().getUserManager();
        return users.getUserProperty(users.find(userId), "videos", "");
    }

    @Test
    public void theOwnCameraOpensFromTheToolbarSwitchesAndCloses() throws Exception {
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
        ShadowCamera.addCameraInfo(1, new Camera.CameraInfo());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        InMeetingActivity screen = InMeetingScreenTest.open("{\"conferenceId\":7302,\"userId\":7,\"userName\":\"Ann\",\"roles\":4}");
        screen.findViewById(R.id.video_layout).performClick();
        idle();
        long stream = Long.parseLong(cameraOf(7));
        VideoView own = videoOf(screen, 7);
        assertEquals(stream, own.getViewInstance().getGroupId());
        int camera = ConfigService.INSTANCE.getCameraId();
        own.findViewById(R.id.gnet_video_toggle_camera_btn).performClick();
        assertEquals(1 - camera, ConfigService.INSTANCE.getCameraId());
        assertEquals(String.valueOf(1 - camera), TangService.getInstance().getVideoManager().getVideoStreamList().get(0).getDeviceId());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the toolbar takes no double click
        screen.findViewById(R.id.video_layout).performClick();
        idle();
        assertEquals("", cameraOf(7));
        assertNull(videoOf(screen, 7));
    }

    @Test
    public void theVideoPreviewCountsDownThenSharesTheCamera() throws Exception {
        ShadowCamera.addCameraInfo(1, new Camera.CameraInfo());
        InMeetingActivity screen = InMeetingScreenTest.open("{\"conferenceId\":7303,\"userId\":7,\"userName\":\"Ann\",\"roles\":0}");
        screen.meetingControlViewModel.openVideoSharePreview(screen, "Open your camera", 9L); // the host asked
        Intent started = shadowOf(screen).getNextStartedActivity();
        VideoSharePreviewActivity preview = Robolectric.buildActivity(VideoSharePreviewActivity.class, started).setup().get();
        preview.getWindow().getDecorView().getViewRootImpl().dispatchAppVisibility(true); // its window shows
        idle();
        ((TangGLSurfaceView) ((ViewGroup) preview.findViewById(R.id.preview_container)).getChildAt(0)).onSurfaceCreated(null, null);
        assertTrue(TangService.getInstance().getDeviceManager().isPreviewOn());
        assertEquals("", cameraOf(7));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5)); // the countdown
        assertTrue(preview.isFinishing());
        assertFalse(cameraOf(7).isEmpty());
    }

    @Test
    public void theHostSharesTheScreenFromTheToolbarAndStopsItFromTheFloatingBar() throws Exception {
        ShadowSettings.setCanDrawOverlays(true); // the float-window permission
        InMeetingActivity screen = InMeetingScreenTest.open("{\"conferenceId\":7401,\"userId\":7,\"userName\":\"Ann\",\"roles\":6}"); // host and speaker
        screen.findViewById(R.id.share_layout).performClick(); // the toolbar's share, then its "share desktop" entry
        idle();
        ((RecyclerView) screen.getWindow().getDecorView().findViewById(R.id.id_menu_rv)).getChildAt(0).performClick();
        Intent consent = shadowOf(screen).getNextStartedActivityForResult().intent; // MediaProjectionManager's consent screen
        shadowOf(screen).receiveResult(consent, Activity.RESULT_OK, new Intent()); // the user grants it
        idle();
        long stream = TangService.getInstance().getDesktopManager().getDesktopStreamId();
        assertEquals(7, TangService.getInstance().getDesktopManager().getDesktopStream().getSourceId().longValue());
        UserManager users = TangService.getInstance().getUserManager();
        assertEquals(String.valueOf(stream), users.getUserProperty(users.find(7), "desktop", ""));
        assertEquals(2L, ((MeetingToolBar) screen.findViewById(R.id.meeting_toolBar)).getSHARE_STATE());
        assertTrue(screen.meetingControlViewModel.isShareBySelf());
        ShadowWindowManagerImpl windows = Shadow.extract(RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE));
        View bar = windows.getViews().get(windows.getViews().size() - 1); // the floating stop bar
        assertEquals(screen.getString(R.string.gnet_meeting_stop_share_desktop),
                ((TextView) bar.findViewById(R.id.gent_stop_share_text)).getText().toString());

        while ((boolean) ReflectionHelpers.getField(bar, "isAnchoring")) { // the bar settles at its side (on the wall clock)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0)); // tapped
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, 5, 0));
        idle();
        assertEquals(0, TangService.getInstance().getDesktopManager().getDesktopStreamId());
        assertEquals("", users.getUserProperty(users.find(7), "desktop", ""));
        assertEquals(0L, ((MeetingToolBar) screen.findViewById(R.id.meeting_toolBar)).getSHARE_STATE());
        assertFalse(windows.getViews().contains(bar));
    }
}
