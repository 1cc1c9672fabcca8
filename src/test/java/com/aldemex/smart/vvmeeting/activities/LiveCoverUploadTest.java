package com.aldemex.smart.vvmeeting.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.net.Uri;
import android.os.Looper;

import com.aldemex.smart.vvmeeting.AppHarness;
import com.aldemex.smart.vvmeeting.R;
import com.aldemex.smart.vvmeeting.dao.UserDAO_;
import com.aldemex.smart.vvmeeting.prefs.MyPref_;
import com.aldemex.smart.vvmeeting.rest.MyBackgroundTask_;
import com.huantansheng.easyphotos.models.album.entity.Photo;
import com.leo.model.User;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.BackendServer;
import server.LiveRoutes;

/**
 * A broadcast's cover image: uploaded to object storage with the server's short-lived credentials
 * (the storage SDK puts it to the stand-in), then saved with the broadcast. The SDK reads the picked
 * file through a ParcelFileDescriptor, which under Robolectric needs the JVM option
 * --add-opens java.base/java.io=ALL-UNNAMED in surefire's argLine.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveCoverUploadTest {

    private Application app;
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = AppHarness.startBackend(app);
        User user = new User();
        user.setCn("Grace Hopper");
        new MyPref_(app).userToken().put(server.addUser(user));
        UserDAO_.getInstance_(app).insertOrUpdate(user);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("timed out; requests: " + server.requests(), done.getAsBoolean());
    }

    @Test
    public void coverImageIsUploadedAndKept() throws Exception {
        // The storage settings come with the user's start-up data (MyBackgroundTask.getUserInfo).
        MyBackgroundTask_ task = MyBackgroundTask_.getInstance_(app);
        task.myRestClient.setRootUrl(server.url());
        task.getOssBasic();
        MyPref_ pref = new MyPref_(app);
        await(() -> !pref.endPoint().getOr("").isEmpty());

        ScheduleLiveBroadcastActivity screen = Robolectric.buildActivity(ScheduleLiveBroadcastActivity_.class).setup().visible().get();
        File picture = File.createTempFile("cover", ".png");
        Files.write(picture.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G', 1, 2, 3});
        ArrayList<Photo> picked = new ArrayList<>();
        picked.add(new Photo("cover.png", Uri.fromFile(picture), picture.getPath(), "image/png", picture.length(), 0));
        // What the album returns (request 2222).
        screen.onSelectPic(Activity.RESULT_OK, picked, false);
        await(() -> screen.scheduleMeeting.getCoverUrl() != null);
        assertEquals(1, server.live.uploads().size());
        String key = server.live.uploads().get(0);
        assertTrue(key, key.startsWith(LiveRoutes.FILE_PATH + "/") && key.endsWith(".png"));
        assertEquals(server.url() + LiveRoutes.BUCKET + "/" + key, screen.scheduleMeeting.getCoverUrl());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        screen.findViewById(R.id.btn_confirm).performClick();
        await(screen::isFinishing);
        assertEquals(screen.scheduleMeeting.getCoverUrl(), server.live.lives().get(0).coverUrl);
    }

    @Test
    public void coverUploadWithoutStorageSettingsFailsWithAToast() throws Exception {
        // No start-up storage settings: the storage client cannot be built.
        ScheduleLiveBroadcastActivity screen = Robolectric.buildActivity(ScheduleLiveBroadcastActivity_.class).setup().visible().get();
        File picture = File.createTempFile("cover", ".png");
        ArrayList<Photo> picked = new ArrayList<>();
        picked.add(new Photo("cover.png", Uri.fromFile(picture), picture.getPath(), "image/png", picture.length(), 0));
        screen.onSelectPic(Activity.RESULT_OK, picked, false);
        await(() -> "图片上传异常".equals(ShadowToast.getTextOfLatestToast()));
        await(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertTrue(server.live.uploads().isEmpty());
    }
}
