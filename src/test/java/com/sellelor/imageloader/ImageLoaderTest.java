package com.sellelor.imageloader;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/** The SDK's image loading: a picture is loaded into an image view as the caller's options ask. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageLoaderTest {

    @Test
    public void centerCropFillsTheView() throws Exception {
        Activity screen = Robolectric.setupActivity(Activity.class);
        File wide = new File(screen.getCacheDir(), "wide.png");
        try (FileOutputStream out = new FileOutputStream(wide)) {
            Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ImageView view = new ImageView(screen);
        screen.setContentView(view, new ViewGroup.LayoutParams(10, 10));
        ImageLoader.with(screen).load(wide.getPath()).centerCrop().into(view);
        for (int i = 0; i < 400 && view.getDrawable() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals(10, view.getDrawable().getIntrinsicWidth());
        assertEquals(10, view.getDrawable().getIntrinsicHeight());
    }
}
