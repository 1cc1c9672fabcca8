package com.sellelor.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.sellelor.common.alert.GnetAlertToast;
import com.sellelor.common.mvvm.mvvm.BaseViewModel;
import com.sellelor.common.popup.GNetPopup;
import com.sellelor.common.popup.impl.ConfirmNewPopupView;
import com.sellelor.sdk.login.data.BaseSdkResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

/** The popup and mvvm rules the SDK screens rest on. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PopupAndRequestTest {

    public static class Host extends AppCompatActivity {
    }

    private AppCompatActivity host() {
        AppCompatActivity activity = Robolectric.buildActivity(Host.class).setup().get();
        activity.setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light);
        return activity;
    }

    @Test
    public void confirmPopupShowsOnTheScreenAndConfirmDismissesIt() {
        AppCompatActivity activity = host();
        List<String> events = new ArrayList<>();
        ConfirmNewPopupView popup = new GNetPopup.Builder(activity)
                .asConfirm("Title", "Leave the meeting?", () -> events.add("confirm"));
        popup.show();

        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        assertSame(decor, popup.getParent());
        assertTrue(popup.isShow());
        assertEquals("Leave the meeting?", ((TextView) popup.findViewById(R.id.tv_content)).getText().toString());

        popup.findViewById(R.id.tv_confirm).performClick();
        assertEquals(List.of("confirm"), events);
        assertFalse(popup.isShow());
        assertNull(popup.getParent());
    }

    @Test
    public void cancelDismissesWithoutConfirming() {
        AppCompatActivity activity = host();
        List<String> events = new ArrayList<>();
        ConfirmNewPopupView popup = new GNetPopup.Builder(activity).asConfirm("Title", "Delete?", null, "Delete",
                () -> events.add("confirm"), () -> events.add("cancel"), false);
        popup.show();
        popup.findViewById(R.id.tv_cancel).performClick();
        assertEquals(List.of("cancel"), events);
        assertFalse(popup.isShow());
    }

    @Test
    public void loadingToastShowsItsSpinner() {
        AppCompatActivity activity = host();
        GnetAlertToast.INSTANCE.showLoading(activity, "Downloading", -1, 0);
        shadowOf(Looper.getMainLooper()).idle();
        List<View> windows = ((ShadowWindowManagerImpl) Shadow.extract(activity.getWindowManager())).getViews();
        View toast = windows.get(windows.size() - 1);
        assertEquals("Downloading", ((TextView) toast.findViewById(R.id.gnet_alert_text)).getText().toString());
        assertEquals(View.VISIBLE, toast.findViewById(R.id.gnet_alert_icon_loading).getVisibility());
    }

    /** A view model running one request through quickLaunch, recording what the actuator reports. */
    static class Vm extends BaseViewModel {
        final List<String> results = new ArrayList<>();

        void run(BaseSdkResponse<String> reply, RuntimeException thrown) {
            this.<String>quickLaunch(actuator -> {
                actuator.request(cont -> {
                    if (thrown != null) throw thrown;
                    return reply;
                });
                actuator.onSuccess(data -> { results.add("success:" + data); return Unit.INSTANCE; });
                actuator.onFailure(msg -> { results.add("failure:" + msg); return Unit.INSTANCE; });
                actuator.onException(t -> { results.add("exception:" + t.getMessage()); return Unit.INSTANCE; });
                return Unit.INSTANCE;
            });
        }
    }

    private List<String> launch(BaseSdkResponse<String> reply, RuntimeException thrown) throws InterruptedException {
        Vm vm = new Vm();
        vm.run(reply, thrown);
        for (int i = 0; i < 200 && vm.results.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return vm.results;
    }

    @Test
    public void requestActuatorReportsSuccessFailureAndException() throws InterruptedException {
        assertEquals(List.of("success:room 7"), launch(new BaseSdkResponse<>(0, "room 7", null, null), null));
        assertEquals(List.of("failure:no such room"), launch(new BaseSdkResponse<>(404, null, "no such room", null), null));
        assertEquals(List.of("exception:connection refused"), launch(null, new IllegalStateException("connection refused")));
    }
}
