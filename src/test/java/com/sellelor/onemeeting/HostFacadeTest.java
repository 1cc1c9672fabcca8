package com.sellelor.onemeeting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.Switch;

import com.cydelix.TangSdkApp;
import com.cydelix.phone.PhoneSdk;
import com.cydelix.service.ConfigService;
import com.sellelor.contact.ContactManager;
import com.sellelor.onemeeting.ext.LoginInfo;
import com.sellelor.onemeeting.proxy.SettingsProxy;
import com.sellelor.onemeeting.proxy.phone.LoginCallback;
import com.sellelor.settings.ui.SettingsActivity;
import com.sellelor.skin.SkinManager;
import com.cydelix.tang.network.ShadowNetworkUtils;
import com.sellelor.uc.base.file.ShadowFileTransportFS;
import com.tang.gnettangsdk.ShadowAVEgineCore;
import com.tang.gnettangsdk.ShadowGnettangsdkJNI;
import com.tang.gnettangsdk.ShadowTangImageView;
import com.tang.gnettangsdk.ShadowTangJniInterface;
import com.tang.gnettangsdk.ShadowTouchEventHandler;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import settingsserver.SettingsServer;

/** A host app plugs its settings into the SDK through the façade; its login brings the user's server settings in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = {ShadowGnettangsdkJNI.class, ShadowTangJniInterface.class,
        ShadowAVEgineCore.class, ShadowTouchEventHandler.class, ShadowTangImageView.class, ShadowNetworkUtils.class, ShadowFileTransportFS.class})
public class HostFacadeTest {
    SettingsServer server;

    @After
    public void tearDown() {
        SDKProxyManager.INSTANCE.logout();
        SkinManager.INSTANCE.reset();
        if (server != null) server.stop();
    }

    @Test
    public void loginAppliesTheUsersServerSettingsAndTheSettingsScreenHandsChangesBack() throws Exception {
        server = new SettingsServer().start();
        server.signIn("1024", "s-77");
        server.set("1024", "common", "theme", "1");
        server.set("1024", "conferenceset", "pContacts", "0");
        server.set("1024", "phoneset", "phone", "1");
        TangSdkApp.mAppContext = null;
        TangSdkApp.initSdk(RuntimeEnvironment.getApplication());
        List<String> said = new ArrayList<>();
        SettingsProxy settings = new SettingsProxy();
        settings.onSettingsUpdated(() -> {
            said.add("settings updated");
            return Unit.INSTANCE;
        });
        SDKProxyManager.INSTANCE.init(RuntimeEnvironment.getApplication()).bindSettingsProxy(settings);

        LoginInfo info = new LoginInfo("1024", "Ann", "7", "s-77");
        info.setSettingsServer(server.url());
        info.setPhoneServerUrl(server.url());
        info.setPbxShortNumber("8001");
        SDKProxyManager.INSTANCE.login(info, new LoginCallback() {
            public void onSuccess() { said.add("phone in"); }
            public void onFailure(int code, String msg) { said.add("phone " + code); }
        }, () -> "token");
        for (int i = 0; i < 1200 && !said.contains("settings updated"); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        assertEquals(List.of("/config/get 1024 -> 200"), server.requests());
        assertEquals(List.of("phone in", "settings updated"), said);
        assertTrue(SkinManager.INSTANCE.isDark());
        assertFalse(info.getContactsType().contains(3));
        assertEquals("1024", PhoneSdk.INSTANCE.getLogin().getUserId());

        // The meeting's More menu opens the host's settings module; its mirror switch reaches the SDK.
        Activity meeting = Robolectric.setupActivity(Activity.class);
        TangSdkApp.getModules().setting().openSetting(meeting);
        SettingsActivity screen = Robolectric.buildActivity(SettingsActivity.class, shadowOf(meeting).getNextStartedActivity()).setup().get();
        Switch mirror = (Switch) ((ViewGroup) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
        assertTrue(mirror.isChecked());
        mirror.performClick();
        assertFalse(ConfigService.INSTANCE.isVideoMirror());
    }

    @Test
    public void updatedLoginWithPersonalContactsOffDropsTheirType() {
        TangSdkApp.mAppContext = null;
        TangSdkApp.initSdk(RuntimeEnvironment.getApplication());
        SDKProxyManager.INSTANCE.init(RuntimeEnvironment.getApplication());
        LoginInfo info = new LoginInfo("1024", "Ann", "7", "s-77");
        info.setPContacts("0");
        SDKProxyManager.INSTANCE.updateLoginInfo(info);
        assertFalse(ContactManager.INSTANCE.getContactsType().contains(3));
    }
}
