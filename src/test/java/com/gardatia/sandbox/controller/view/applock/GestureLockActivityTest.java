package com.gardatia.sandbox.controller.view.applock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.gardatia.sandbox.R;
import com.gardatia.sandbox.app.impl.ControllerApi;
import com.gardatia.sandbox.controller.client.ClientProvider;
import com.gardatia.sandbox.controller.utility.AppEnv;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

/** J43: the gesture lock screen sets a gesture; a confirmation that differs is refused, the same one is taken. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GestureLockActivityTest {

    @Test
    public void wrongConfirmationIsRefusedThenTheRightOneSetsTheGesture() {
        Application app = RuntimeEnvironment.getApplication();
        AppEnv.setContext(app);
        Intent intent = new Intent(app, GestureLockActivity.class).putExtra("verifyType", 0);
        GestureLockActivity activity = Robolectric.buildActivity(GestureLockActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        GestureLockView pad = activity.gestureView;
        assertTrue(pad.getWidth() > 0);

        draw(pad, 1, 2, 3, 6);
        assertEquals(app.getString(R.string.appLock_draw_gesture_again), activity.gestureHintView.getText().toString());

        draw(pad, 1, 2, 3, 5);
        assertEquals(app.getString(R.string.appLock_not_same_twice), activity.retryHintView.getText().toString());
        assertFalse(activity.isFinishing());

        draw(pad, 1, 2, 3, 6);
        assertTrue(activity.isFinishing());
        assertEquals("1236", pad.getPassword().toString());
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        Intent status = sent.get(sent.size() - 1);
        assertEquals(LockStatusListener.LOCK_STATUS_ACTION, status.getAction());
        assertEquals(LockStatusListener.STATUS_SET_SUCCESS, status.getIntExtra(LockStatusListener.LOCK_STATUS, -1));
    }

    /** J43: with the lock on and a gesture stored in the controller (ClientProvider), a wrong pattern is counted, the right one unlocks. */
    @Test
    public void wrongPatternIsCountedThenTheRightOneUnlocks() {
        Application app = RuntimeEnvironment.getApplication();
        AppEnv.setContext(app);
        String authority = app.getPackageName() + ".gardatia.sandbox.pvdclient";
        Robolectric.buildContentProvider(ClientProvider.class).create(authority);
        AppEnv.sAuthClient = "content://" + authority;
        assertTrue(ControllerApi.resetGestureKey(app, true, "1236", 1));
        Intent intent = new Intent(app, GestureLockActivity.class).putExtra("verifyType", 1);
        GestureLockActivity activity = Robolectric.buildActivity(GestureLockActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        draw(activity.gestureView, 1, 2, 3, 5);
        assertFalse(activity.isFinishing());
        assertEquals(1, ControllerApi.getErrCount(app));
        assertEquals(String.format(app.getString(R.string.appLock_gesture_retry_times), 4), activity.retryHintView.getText().toString());

        draw(activity.gestureView, 1, 2, 3, 6);
        assertTrue(activity.isFinishing());
        assertEquals(0, ControllerApi.getErrCount(app));
        assertEquals(0, ControllerApi.getSessionState(app) & 1);
    }

    /** J43: an error count stored above the limit (the limit was lowered) keeps the screen locked. */
    @Test
    public void errorCountAboveTheLimitStaysLocked() {
        Application app = RuntimeEnvironment.getApplication();
        AppEnv.setContext(app);
        String authority = app.getPackageName() + ".gardatia.sandbox.pvdclient";
        Robolectric.buildContentProvider(ClientProvider.class).create(authority);
        AppEnv.sAuthClient = "content://" + authority;
        assertTrue(ControllerApi.resetGestureKey(app, true, "1236", 1));
        ControllerApi.setErrCount(app, ControllerApi.getLockMaxErrTimes(app) + 1);
        Intent intent = new Intent(app, GestureLockActivity.class).putExtra("verifyType", 1);
        GestureLockActivity activity = Robolectric.buildActivity(GestureLockActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(app.getString(R.string.appLock_gesture_locked), activity.retryHintView.getText().toString());
        draw(activity.gestureView, 1, 2, 3, 6);
        assertFalse(activity.isFinishing());
    }

    /** J43: a gesture reset stores its unlock time and leaves the session state as it was. */
    @Test
    public void gestureResetKeepsTheSessionState() {
        Application app = RuntimeEnvironment.getApplication();
        AppEnv.setContext(app);
        String authority = app.getPackageName() + ".gardatia.sandbox.pvdclient";
        Robolectric.buildContentProvider(ClientProvider.class).create(authority);
        AppEnv.sAuthClient = "content://" + authority;
        int state = ControllerApi.getSessionState(app);
        assertTrue(ControllerApi.resetGestureKey(app, true, "1236", 3));
        assertEquals(3, ControllerApi.getUnlockTime(app));
        assertEquals(state, ControllerApi.getSessionState(app));
    }

    /** Drags a finger over the pad's points, numbered 1 to 9 row by row. */
    private static void draw(GestureLockView pad, int... points) {
        float cell = pad.getWidth() / 3f;
        long t = SystemClock.uptimeMillis();
        for (int k = 0; k < points.length; k++) {
            float x = cell * ((points[k] - 1) % 3) + cell / 2;
            float y = cell * ((points[k] - 1) / 3) + cell / 2;
            int action = k == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
            pad.dispatchTouchEvent(MotionEvent.obtain(t, t + k, action, x, y, 0));
        }
        int last = points[points.length - 1] - 1;
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + points.length, MotionEvent.ACTION_UP,
                cell * (last % 3) + cell / 2, cell * (last / 3) + cell / 2, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
