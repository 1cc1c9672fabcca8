package com.gardatia.sandbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.database.sqlite.SQLiteDatabase;
import android.content.ContentResolver;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Process;

import com.gardatia.emm.sandboxprotocol.app.model.action.ActionAppBase;
import com.gardatia.emm.sandboxprotocol.app.model.base.PermissionControl;
import com.gardatia.emm.sandboxprotocol.app.model.base.PermissionType;
import com.gardatia.emm.sandboxprotocol.app.model.permission.PermissionBase;
import com.gardatia.emm.sandboxprotocol.app.model.permission.PermissionWatermark;
import com.gardatia.emm.sandboxprotocol.app.model.sandbox.SandboxPermission;
import com.gardatia.emm.uunetprotocol.base.AbstractQueryDao;
import com.gardatia.emm.uunetprotocol.base.BlockType;
import com.gardatia.emm.uunetprotocol.entity.AppStrategy;
import com.gardatia.sandbox.controller.Protocol;
import com.gardatia.sandbox.controller.client.ServiceDispatcher;
import com.gardatia.sandbox.controller.control.SandboxManager;
import com.gardatia.sandbox.controller.control.app.StrategyStore;
import com.gardatia.sandbox.controller.pvd.ProviderReceiver;
import com.gardatia.sandbox.controller.utility.AppEnv;
import com.ixvitro.engine.app.sdk.ZManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.EnumMap;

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
        PermissionWatermark mark = new PermissionWatermark();
        mark.ctrl = PermissionControl.Forbidden;
        mark.markTxt = "CONFIDENTIAL";
        EnumMap<PermissionType, PermissionBase> map = new EnumMap<>(PermissionType.class);
        map.put(PermissionType.Watermark, mark);
        assertTrue(StrategyStore.saveStrategy(app, new AppStrategy(null, 1, new SandboxPermission("com.example.docs", map))));

        Bundle text = new Bundle();
        text.putString("s", "alice");
        assertEquals(true, ServiceDispatcher.dispatch(Process.myPid(), Protocol.Client2Ctrl.CLIENT_ACTION_SET_WATERMARK_TEXT, null, text));
        // the sandboxed apps are told through the controller's permission adapter (SandboxPermissionAdapter, out of the build)
        assertEquals("alice", SandboxManager.getInstance().getAppPermissionManager().getWatermarkText());
    }
}
