package com.cydelix.call;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cydelix.common.utils.PhoneNumberUtils;
import com.cydelix.sdk.manager.JoinedMeeting;
import com.cydelix.sdk.manager.ShadowTangService;
import com.cydelix.tang.network.ShadowNetworkUtils;
import com.cydelix.tangmeeting.R;
import com.cydelix.user.ui.UserCallHistoryActivity;
import com.cydelix.user.ui.UserUnJoinActivity;
import com.sellelor.common.utils.ToolsUtil;
import com.sellelor.common.mvvm.GnetTool;
import com.tang.meetingsdk.ShadowMeetingsdkJNI;
import com.tang.pluginmgr.ShadowPluginmgrJNI;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

/** Inviting by phone in a meeting: the pad checks the number; the host's call rings until the callee joins. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = {ShadowMeetingsdkJNI.class, ShadowPluginmgrJNI.class,
        ShadowTangService.class, ShadowNetworkUtils.class})
public class CallByPhoneTest {

    private static void press(View root, String keys) {
        for (char key : keys.toCharArray()) {
            View found = root.findViewWithTag(String.valueOf(key));
            found.performClick();
        }
    }

    @Test
    public void aValidNumberIsHandedBackWithItsZone() throws Exception {
        GnetTool.INSTANCE.init(RuntimeEnvironment.getApplication(), null);
        JoinedMeeting.join("{\"conferenceId\":5202,\"userId\":7,\"userName\":\"Ann\"}");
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

    @Test
    public void aNumberWithTheDoubleZeroPrefixIsCalledInPlusForm() {
        assertEquals("+8613800138000", PhoneNumberUtils.INSTANCE.formatPhoneNumber("008613800138000"));
    }

    @Test
    public void turningTheDialPadReachesWhatListensOnIt() throws Exception {
        GnetTool.INSTANCE.init(RuntimeEnvironment.getApplication(), null);
        JoinedMeeting.join("{\"conferenceId\":5203,\"userId\":7,\"userName\":\"Ann\"}");
        org.robolectric.android.controller.ActivityController<CallActivity> controller = Robolectric.buildActivity(CallActivity.class).setup();
        int[] told = {0};
        controller.get().addOnConfigurationChangedListener(config -> told[0] = config.orientation); // as its fragments do
        android.content.res.Configuration landscape = new android.content.res.Configuration(controller.get().getResources().getConfiguration());
        landscape.orientation = android.content.res.Configuration.ORIENTATION_LANDSCAPE;
        controller.configurationChange(landscape); // the screen handles the turn itself (configChanges)
        assertEquals(android.content.res.Configuration.ORIENTATION_LANDSCAPE, told[0]);
    }

    @Test
    public void thePadsCountryPickerFiltersAsTheUserTypes() throws Exception {
        GnetTool.INSTANCE.init(RuntimeEnvironment.getApplication(), null);
        JoinedMeeting.join("{\"conferenceId\":5204,\"userId\":7,\"userName\":\"Ann\"}");
        CallActivity dial = Robolectric.buildActivity(CallActivity.class).setup().get();
        dial.findViewById(R.id.tv_country_text).performClick();
        AreaChoiceActivity areas = Robolectric.buildActivity(AreaChoiceActivity.class,
                shadowOf(dial).getNextStartedActivityForResult().intent).setup().get();
        RecyclerView list = areas.findViewById(R.id.id_area_code_rv);
        int all = list.getAdapter().getItemCount();
        ((EditText) areas.findViewById(R.id.id_search_edit)).setText("852"); // the search field takes text
        assertEquals(1, list.getAdapter().getItemCount());
        assertTrue(all > 1);
    }

    @Test
    public void aDialledNumberRingsUntilTheCalleeJoins() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        GnetTool.INSTANCE.init(app, null);
        JoinedMeeting.join("{\"conferenceId\":5203,\"userId\":7,\"userName\":\"Ann\",\"roles\":1}");
        UserCallHistoryActivity history = Robolectric.buildActivity(UserCallHistoryActivity.class).setup().get();
        java.lang.reflect.Field last = ToolsUtil.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        last.set(null, 0L); // no click before this one
        history.findViewById(R.id.gnet_user_call_history_dail).performClick();
        Intent pad = shadowOf(history).getNextStartedActivityForResult().intent;
        assertEquals(CallActivity.class.getName(), pad.getComponent().getClassName());

        shadowOf(history).receiveResult(pad, Activity.RESULT_OK, new Intent().putExtra("PhoneNum", "+8613800138000"));
        assertTrue(history.isFinishing());
        assertTrue(ShadowMeetingsdkJNI.ringing(5203).containsKey("+8613800138000")); // the engine dials it
        Intent next = shadowOf(history).getNextStartedActivity();
        UserUnJoinActivity unJoined = Robolectric.buildActivity(UserUnJoinActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        TextView title = unJoined.findViewById(R.id.gnet_unjoin_title);
        assertEquals(app.getString(R.string.gnet_unjoin_title, 1), title.getText().toString());

        ShadowMeetingsdkJNI.answers(5203, "+8613800138000");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(app.getString(R.string.gnet_unjoin_title, 0), title.getText().toString());
    }
}
