package com.aldemex.smart.vvmeeting;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.leo.model.AppVersion;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import server.BackendServer;

/**
 * Starts the program as Android would: the manifest's Application, then its launcher activity,
 * against the local backend stand-in, which publishes the installed version as the current one.
 * Follows the splash to the screen it opens, prints that screen's texts and saves a PNG.
 * Run: mvn -q test -Dtest=LaunchApp   (PNG: target/screenshots/launch.png)
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchApp {

    @Test
    public void launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        BackendServer server = AppHarness.startBackend(app);
        try {
            AppVersion current = new AppVersion();
            current.setVersion(AppHarness.installedVersion(app));
            current.setVersionName(app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName);
            server.publishVersion(BackendServer.TYPE_ANDROID, current);

            Activity splash = AppHarness.launch(app);
            System.out.println("APP: " + app.getClass().getName() + " launcher: " + splash.getClass().getName());
            AppHarness.awaitSplash(splash);
            for (String request : server.requests()) {
                System.out.println("SERVER: " + request);
            }
            Activity screen = splash;
            Intent next = shadowOf(splash).getNextStartedActivity();
            if (next != null) {
                screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                        .asSubclass(Activity.class), next).setup().visible().get();
                ShadowLooper.idleMainLooper();
            }
            System.out.println("SCREEN: " + screen.getClass().getName());
            View root = screen.getWindow().getDecorView();
            printTexts(root);
            File out = new File("target/screenshots/launch.png");
            out.getParentFile().mkdirs();
            Bitmap b = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(b));
            try (OutputStream o = new FileOutputStream(out)) {
                b.compress(Bitmap.CompressFormat.PNG, 100, o);
            }
            System.out.println("SCREENSHOT: " + out + " " + b.getWidth() + "x" + b.getHeight());
        } finally {
            server.stop();
        }
    }

    static void printTexts(View v) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0)
            System.out.println("TEXT: " + ((TextView) v).getText());
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) printTexts(((ViewGroup) v).getChildAt(i));
    }
}
