package com.gardatia.sandbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.security.framework.custom.CustomManager;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Process;

import com.gardatia.emm.sandboxprotocol.app.model.action.ActionAppBase;
import com.gardatia.emm.sandboxprotocol.app.model.base.PermissionControl;
import com.gardatia.emm.sandboxprotocol.app.model.base.PermissionType;
import com.gardatia.emm.sandboxprotocol.app.model.base.VpnScheme;
import com.gardatia.emm.sandboxprotocol.app.model.permission.PermissionBase;
import com.gardatia.emm.sandboxprotocol.app.model.permission.PermissionRangeTime;
import com.gardatia.emm.sandboxprotocol.app.model.permission.PermissionWatermark;
import com.gardatia.emm.sandboxprotocol.app.model.sandbox.SandboxPermission;
import com.gardatia.emm.sandboxprotocol.protocol.ProtocolManager;
import com.gardatia.emm.uunetprotocol.base.AbstractQueryDao;
import com.gardatia.emm.uunetprotocol.base.BlockType;
import com.gardatia.emm.uunetprotocol.base.SandboxSharedPref;
import com.gardatia.emm.uunetprotocol.entity.AppStrategy;
import com.gardatia.sandbox.app.impl.ControllerApi;
import com.gardatia.sandbox.controller.Protocol;
import com.gardatia.sandbox.controller.client.ClientProvider;
import com.gardatia.sandbox.controller.client.ServiceDispatcher;
import com.gardatia.sandbox.controller.control.SandboxManager;
import com.gardatia.sandbox.controller.control.app.StrategyStore;
import com.gardatia.sandbox.controller.control.app.vpn.VpnActivity;
import com.gardatia.sandbox.controller.control.rangetime.RangeTimeHelper;
import com.gardatia.sandbox.controller.model.AppListStore;
import com.gardatia.sandbox.controller.pvd.ProviderReceiver;
import com.gardatia.sandbox.controller.pvd.blocking.IconPvd;
import com.gardatia.sandbox.controller.utility.AppEnv;
import com.gardatia.sandbox.controller.utility.BitmapUtils;
import com.gardatia.sandboxsdk.publish.UUAppLauncher;
import com.ixvitro.engine.app.sdk.ZManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.EnumMap;
import java.util.HashSet;
import java.util.List;

/** J44/J45: sandbox policies applied by the controller, behind the refused engine licence. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = ShadowUUSandbox.class)
public class SandboxPolicyTest {
    private Application app;

    @Before
    public void startBehindTheLicence() {
        UUSandbox.config = null;
        ShadowUUSandbox.reset();
        app = RuntimeEnvironment.getApplication();
        ZManager.attachBaseContext(new ZManager.ZBuilder(app).enableControlMode().setSubPkgInfo("LIC-4711").setAppID("sbx-demo"));
        assertEquals(1, ShadowUUSandbox.getAttempts().size());
        AppEnv.setContext(app);
    }

    static final String RECEIVER = "com.aldemex.smart.vvmeeting.gardatia.sandbox.pvdrcv";

    private ContentResolver receiver() {
        Robolectric.buildContentProvider(ProviderReceiver.class).create(RECEIVER);
        return app.getContentResolver();
    }

    /** J46: a sandbox app's launch call reaches the controller through the receiver, which refuses it while no sandbox user is signed in. */
    @Test
    public void launchCallIsRefusedWithoutASignedInUser() {
        Parcel in = Parcel.obtain();
        in.writeInt(ActionAppBase.ActionAppType.EActionAppLaunch.ordinal());
        in.writeInt(Process.myUid());
        in.writeInt(Process.myPid());
        in.writeInt(3); // started as a service
        Bundle extras = new Bundle();
        extras.putString("a2upkg", "com.example.docs");
        extras.putByteArray("a2upcldata", in.marshall());
        Bundle out = receiver().call(Uri.parse("content://" + RECEIVER), "1", "", extras);
        assertEquals(1, out.getInt("u2aerrcode"));
    }

    /** J45: a host on the imported block list is filtered for an app, any other host passes. */
    @Test
    public void blockListedUrlIsFilteredOtherPasses() {
        File list = new File(app.getCacheDir(), "urls.db");
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(list, null);
        db.execSQL("create table info(bw integer, count integer)");
        db.execSQL("insert into info values(?, 1)", new Object[]{BlockType.Black.value});
        db.execSQL("create table content(c integer, j integer)");
        db.execSQL("insert into content values(?,?)",
                new Object[]{AbstractQueryDao.hashC("casino.example"), AbstractQueryDao.hashJ("casino.example")});
        db.close();
        Bundle extras = new Bundle();
        extras.putString("t", Protocol.Client2Ctrl.JSON_TYPE_URL);
        extras.putString("p", list.getAbsolutePath());
        assertEquals(true, ServiceDispatcher.dispatch(Process.myPid(), Protocol.Client2Ctrl.CLIENT_ACTION_IMPORT_JSON, null, extras));

        // an app's net check reaches the checker only through the sandbox's provider
        Uri bw = Uri.parse("content://" + RECEIVER + "/v2ubw");
        ContentResolver cr = receiver();
        assertEquals(BlockType.Black.value, cr.delete(bw, "com.example.browser", new String[]{"www.casino.example"}));
        assertEquals(BlockType.White.value, cr.delete(bw, "com.example.browser", new String[]{"news.example"}));
    }

    /** J44: with an app's watermark policy stored, the host's watermark text is taken by the controller. */
    @Test
    public void watermarkTextIsTakenForTheAppPolicy() {
        assertTrue(StrategyStore.saveStrategy(app, new AppStrategy(null, 1, watermarkPolicy())));

        Bundle text = new Bundle();
        text.putString("s", "alice");
        assertEquals(true, ServiceDispatcher.dispatch(Process.myPid(), Protocol.Client2Ctrl.CLIENT_ACTION_SET_WATERMARK_TEXT, null, text));
        // the sandboxed apps read it through the controller's permission adapter (SandboxPermissionAdapter)
        assertEquals("alice", SandboxManager.getInstance().getAppPermissionManager().getWatermarkText());
    }

    /** J44: a permission parsed locally leaves the controller's adapter installed, so a later policy send still goes out. */
    @Test
    public void policySendWorksAfterALocalPermissionParse() {
        SandboxPermission permission = watermarkPolicy();
        SandboxManager.getInstance();
        ProtocolManager.parseLocalPermission(ProtocolManager.formatToJson(1, permission).toString(), new byte[16]);
        assertTrue(ProtocolManager.setPermissions(permission, null));
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        assertEquals(app.getPackageName() + ".gardatia.ACTION", sent.get(sent.size() - 1).getAction());
    }

    /** J44: the host's global and custom app config, sent through ControllerApi, is stored by the controller. */
    @Test
    public void appConfigUpdatesAreStored() {
        String authority = app.getPackageName() + ".gardatia.sandbox.pvdclient";
        Robolectric.buildContentProvider(ClientProvider.class).create(authority);
        assertTrue(ControllerApi.setGlobalAppConfig(app, "{\"clipboard\":{\"enable\":true,\"mode\":2}}"));
        assertEquals("{\"clipboard\":{\"enable\":true,\"mode\":2}}", SandboxManager.getInstance().getResourceManager().getRawConfig());
        assertEquals(2, SandboxManager.getInstance().getResourceManager().getClipboardMode());
        assertTrue(ControllerApi.setGlobalAppConfigCustom(app, "{\"wx\":{\"audit\":1}}"));
        assertTrue(CustomManager.getWX().isEnableAuditText());
    }

    /** J44: a global config that fails to parse is refused and the stored one stays in force. */
    @Test
    public void unparsableGlobalConfigIsRefusedAndTheStoredOneKept() {
        Robolectric.buildContentProvider(ClientProvider.class).create(app.getPackageName() + ".gardatia.sandbox.pvdclient");
        assertTrue(ControllerApi.setGlobalAppConfig(app, "{\"clipboard\":{\"enable\":true,\"mode\":1}}"));
        assertFalse(ControllerApi.setGlobalAppConfig(app, "{\"clipboard\":{\"enable\":true,\"mode\":3}"));
        assertEquals("{\"clipboard\":{\"enable\":true,\"mode\":1}}", SandboxManager.getInstance().getResourceManager().getRawConfig());
        assertEquals(1, SandboxManager.getInstance().getResourceManager().getClipboardMode());
    }

    /** J44: an app's gateway VPN with no stored login opens the VPN screen, which shows its fields; filling both enables sure. */
    @Test
    public void vpnLoginScreenOpensWithItsFields() {
        VpnActivity.start(app, "com.example.docs", "127.0.0.1", "443", null, null,
                com.gardatia.sandboxsdk.R.string.vpn_user_or_password_fail_check, VpnScheme.Gateway, true);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertNotNull(app.getPackageManager().resolveActivity(started, 0));
        VpnActivity screen = Robolectric.buildActivity(VpnActivity.class, started).setup().get();
        assertTrue(screen.userNameInput.isShown() && screen.passwordInput.isShown() && screen.promptImage.isShown());
        assertEquals(app.getString(com.gardatia.sandboxsdk.R.string.vpn_user_or_password_fail_check), screen.promptText.getText().toString());
        assertFalse(screen.sureButton.isEnabled());
        screen.userNameInput.setText("alice");
        screen.passwordInput.setText("pw");
        // sure stores the login encrypted by the native engine (NativeCall), which the refused licence keeps off (README)
        assertTrue(screen.sureButton.isEnabled());
    }

    /** J44: a time fence forbids the app inside its window, also when an expired schedule is listed before it. */
    @Test
    public void timeFenceForbidsInsideAWindowListedAfterAnExpiredOne() throws Exception {
        PermissionRangeTime fence = new PermissionRangeTime();
        fence.ctrl = PermissionControl.List;
        fence.ctrlIn = PermissionControl.Forbidden;
        fence.rangeTimes.add(rangeItem("2020/01/01 09:00:00", "2020/01/01 17:00:00", "FREQ=DAILY;UNTIL=20200105T000000Z"));
        fence.rangeTimes.add(rangeItem("2020/01/01 00:00:00", "2020/01/01 23:59:59", "FREQ=DAILY"));
        long noon = RangeTimeHelper.getDateFormat().parse("2024/06/01 12:00:00").getTime();
        assertTrue(RangeTimeHelper.isForbiddenAt(fence, noon));
    }

    /** A docs app's watermark policy, marked "CONFIDENTIAL". */
    private static SandboxPermission watermarkPolicy() {
        PermissionWatermark mark = new PermissionWatermark();
        mark.ctrl = PermissionControl.Forbidden;
        mark.markTxt = "CONFIDENTIAL";
        EnumMap<PermissionType, PermissionBase> map = new EnumMap<>(PermissionType.class);
        map.put(PermissionType.Watermark, mark);
        return new SandboxPermission("com.example.docs", map);
    }

    private static PermissionRangeTime.RangeTimeItem rangeItem(String start, String end, String rrule) {
        PermissionRangeTime.RangeTimeItem item = new PermissionRangeTime.RangeTimeItem();
        item.mStart = start;
        item.mEnd = end;
        item.mTz = "Asia/Shanghai";
        item.mTr = rrule;
        return item;
    }

    /** J44: apps the host adds to the sandbox list join the list stored by an earlier run. */
    @Test
    public void addedSandboxAppsKeepTheStoredOnes() {
        SandboxSharedPref.getSharedPref(app, "appListManager").edit()
                .putStringSet("app_list", new HashSet<>(Arrays.asList("com.example.docs"))).commit();
        AppListStore.loaded = false; // a new controller process: nothing read yet
        AppListStore.apps.clear();
        Robolectric.buildContentProvider(ClientProvider.class).create(app.getPackageName() + ".gardatia.sandbox.pvdclient");
        assertTrue(ControllerApi.addPkgNamesToList(new String[]{"com.example.mail"}));
        assertEquals(new HashSet<>(Arrays.asList("com.example.docs", "com.example.mail")),
                SandboxSharedPref.getSharedPref(app, "appListManager").getStringSet("app_list", null));
    }

    /** J46: a stored shortcut whose icon was lost leaves the app's other shortcuts listed. */
    @Test
    public void shortcutWithoutIconLeavesTheOthersListed() {
        ContentResolver cr = receiver();
        for (String title : new String[]{"Inbox", "Drafts"}) {
            ContentValues values = new ContentValues();
            values.put("title", title);
            values.put("intent", new Intent(Intent.ACTION_VIEW).setPackage("com.example.mail").toUri(0));
            values.put("icon", "Inbox".equals(title) ? null
                    : BitmapUtils.bitmapToPngBytes(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));
            values.put("package", "com.example.mail");
            cr.insert(IconPvd.favoritesBaseUri(), values);
        }
        List<UUAppLauncher.UUShortcut> shortcuts = BitmapUtils.queryShortcuts(app, Collections.singleton("com.example.mail"));
        assertEquals(1, shortcuts.size());
        assertEquals("Drafts", shortcuts.get(0).label);
    }
}
