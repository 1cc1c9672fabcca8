package com.gardatia.sandboxsdk.applock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.View;

import com.gardatia.sandbox.app.impl.AppLockImpl;
import com.gardatia.sandbox.controller.utility.AppEnv;
import com.gardatia.sandbox.controller.view.applock.ApplockStyle;
import com.gardatia.sandbox.controller.view.applock.GestureLockActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** The SDK's app-lock callback: the host's IApplockCallback hears the lock screen's resume, "forgot" and close. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AppLockCallbackTest {

    @Test
    public void lockScreenTellsTheHostsCallback() {
        Application app = RuntimeEnvironment.getApplication();
        AppEnv.setContext(app);
        List<String> told = new ArrayList<>();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        AppLockImpl.openGestureLock(host, new ApplockStyle.Buidler().setVerifyType(ApplockStyle.VERIFY_CLOSE).create(),
                new IApplockCallback.Stub() {
                    @Override
                    public void onForgetGesture() {
                        told.add("forgot");
                    }

                    @Override
                    public void onResume() {
                        told.add("resume");
                    }

                    @Override
                    public void onDestroy() {
                        told.add("destroy");
                    }
                });

        ActivityController<GestureLockActivity> screen = Robolectric.buildActivity(GestureLockActivity.class,
                shadowOf(host).getNextStartedActivity()).setup();
        GestureLockActivity activity = screen.get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, activity.forgotView.getVisibility());
        activity.forgotView.performClick();
        assertTrue(activity.isFinishing());
        screen.pause().stop().destroy();
        assertEquals("[resume, forgot, destroy]", told.toString());
    }
}
