package com.cydelix.sdk.manager;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.cydelix.TangSdkApp;
import com.cydelix.sdk.TangSDKWrapper;
import com.cydelix.sdk.callback.MeetingGroupCallBack;
import com.cydelix.service.ServiceManager;
import com.tang.meetingsdk.IMeeting;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

/** Test set-up: the SDK started as a host app starts it and a meeting joined over the engine stand-in. */
public final class JoinedMeeting {
    private JoinedMeeting() {
    }

    /** Joins with the engine's join parameters (JSON: conferenceId, userId, userName, roles...). */
    public static TangService join(String params) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TangSdkApp.mAppContext = TangSdkApp.appContext = app;
        Field instance = TangService.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        ServiceManager.INSTANCE.getServiceMap().clear();
        TangSDKWrapper.getInstance().init(app);
        TangService tang = TangService.getInstance();
        tang.init("", app.getFilesDir().getPath(), app.getFilesDir() + "/logs/");
        tang.joinMeeting(params, new MeetingGroupCallBack() {
            @Override
            public void onJoinMeetingSucceed(IMeeting meeting) {
            }

            @Override
            public void onJoinMeetingFailed(long meetingId, long errCode, String errMsg) {
            }
        });
        idle();
        return tang;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
