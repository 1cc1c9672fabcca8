package com.cydelix.call;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.cydelix.TangSdkApp;
import com.sellelor.common.mvvm.GnetTool;
import com.cydelix.tangmeeting.R;
import com.tang.meetingsdk.ShadowMeetingsdkJNI;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

/** Dialling a number to invite by phone: the pad fills the focused field, the number is checked, then handed back. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = {ShadowMeetingsdkJNI.class})
public class CallByPhoneTest {

    private static void press(View root, String keys) {
        for (char key : keys.toCharArray()) {
            View found = root.findViewWithTag(String.valueOf(key));
            found.performClick();
        }
    }

    @Test
    public void aValidNumberIsHandedBackWithItsZone() {
        TangSdkApp.mAppContext = TangSdkApp.appContext = RuntimeEnvironment.getApplication();
        GnetTool.INSTANCE.init(RuntimeEnvironment.getApplication(), null);
        CallActivity dial = Robolectric.buildActivity(CallActivity.class).setup().get();
        ViewGroup root = dial.findViewById(android.R.id.content);
        EditText number = dial.findViewById(R.id.tv_dailing_number);
        number.requestFocus();

        press(root, "1380013800"); // ten digits: not a mobile number in +86
        dial.findViewById(R.id.image_dailing).performClick();
        assertFalse(dial.isFinishing());

        press(root, "0");
        dial.findViewById(R.id.image_dailing).performClick();
        ShadowActivity shadow = shadowOf(dial);
        assertTrue(dial.isFinishing());
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertEquals("+8613800138000", shadow.getResultIntent().getStringExtra("PhoneNum"));
    }
}
