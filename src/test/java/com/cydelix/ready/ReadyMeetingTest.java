package com.cydelix.ready;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.cydelix.TangSdkApp;
import com.sellelor.common.mvvm.GnetTool;
import com.cydelix.common.bean.ErrorHandle;
import com.cydelix.ready.ui.ReadyMeetingActivity;
import com.cydelix.sdk.BaseResp;
import com.cydelix.sdk.MeetingReq;
import com.cydelix.sdk.MeetingSDK;
import com.cydelix.sdk.TangCallback;
import com.cydelix.tangmeeting.R;
import com.sellelor.common.popup.impl.ConfirmNewPopupView;
import com.tang.meetingsdk.ShadowMeetingsdkJNI;
import com.tang.pluginmgr.ShadowPluginmgrJNI;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The ready screen MeetingSDK.join opens, and its answer to each server code of a failed join. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = {ShadowMeetingsdkJNI.class, ShadowPluginmgrJNI.class})
public class ReadyMeetingTest {
    private ReadyMeetingActivity ready;

    @Before
    public void openReadyScreen() {
        Application app = RuntimeEnvironment.getApplication();
        TangSdkApp.mAppContext = TangSdkApp.appContext = app;
        GnetTool.INSTANCE.init(RuntimeEnvironment.getApplication(), null);
        MeetingReq req = new MeetingReq();
        req.setFromThird(true); // a third-party join without its conference id asks the server nothing
        android.app.Activity host = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        MeetingSDK.INSTANCE.join(host, req, new TangCallback<String>() {
            @Override
            public void onCallback(BaseResp<String> resp) {
            }
        });
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(ReadyMeetingActivity.class.getName(), started.getComponent().getClassName());
        ready = Robolectric.buildActivity(ReadyMeetingActivity.class, started).setup().get();
    }

    private ConfirmNewPopupView post(boolean joinCheck, int status) {
        ErrorHandle handle = new ErrorHandle(status, null, "");
        if (joinCheck) ready.readyViewModel.getJoinCheckErrorHandle().setValue(handle);
        else ready.readyViewModel.getJoinErrorHandle().setValue(handle);
        shadowOf(Looper.getMainLooper()).idle();
        return lastPopup(ready.getWindow().getDecorView());
    }

    private static ConfirmNewPopupView lastPopup(View view) {
        ConfirmNewPopupView found = view instanceof ConfirmNewPopupView ? (ConfirmNewPopupView) view : null;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ConfirmNewPopupView child = lastPopup(((ViewGroup) view).getChildAt(i));
                if (child != null) found = child;
            }
        }
        return found;
    }

    @Test
    public void joinCheckCodesShowTheirOwnMessage() {
        int[][] codes = {{50714, R.string.e50714}, {50715, R.string.e50715}, {50721, R.string.e50721},
                {50754, R.string.e50754}, {50311, R.string.gnet_enter_50751}, {50753, R.string.gnet_enter_rejoin_50738_msg},
                {50738, R.string.gnet_enter_rejoin_50738_msg2}, {12345, R.string.gnet_enter_rejoin_msg}};
        for (int[] code : codes) {
            ConfirmNewPopupView dialog = post(true, code[0]);
            assertEquals("code " + code[0], ready.getString(code[1]), dialog.getContentTv().getText().toString());
            dialog.dismiss();
        }
    }

    @Test
    public void confirmingARefusalCancelsTheJoin() {
        ConfirmNewPopupView dialog = post(true, 50714);
        assertFalse(ready.isFinishing());
        dialog.getConfirmListener().onConfirm();
        assertTrue(ready.isFinishing());
    }

    @Test
    public void joinStringCodesEitherAskOrHandBack() {
        assertEquals(ready.getString(R.string.e50705), post(false, 50705).getContentTv().getText().toString());
        ready.readyViewModel.getJoinErrorHandle().setValue(new ErrorHandle(50763, java.util.Map.of("conferenceTitle", "Board"), "")); // in it elsewhere
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ready.getString(R.string.gnet_enter_50762_msg, "Board") + "\n" + ready.getString(R.string.gnet_enter_50763_msg_1),
                lastPopup(ready.getWindow().getDecorView()).getContentTv().getText().toString());
        assertFalse(lastPopup(ready.getWindow().getDecorView()).getContentTv().getText().toString().contains("%"));
        ready.readyViewModel.getJoinErrorHandle().setValue(new ErrorHandle(50746, null, "closed"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ready.isFinishing());
    }

    @Test
    public void aTooEarlyJoinWithoutItsHoursClosesTheScreen() {
        ready.readyViewModel.getJoinErrorHandle().setValue(new ErrorHandle(50711, java.util.Map.of("advanceHours", ""), ""));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ready.isFinishing());
    }

    @Test
    public void aMissingErrorClosesTheScreen() {
        assertNull(post(false, 50312)); // 50312 is left alone: no dialog, the screen stays
        assertFalse(ready.isFinishing());
        ready.readyViewModel.getJoinErrorHandle().setValue(null);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ready.isFinishing());
    }
}
