package com.sellelor.skin;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import org.robolectric.RuntimeEnvironment;

import com.sellelor.common.R;
import com.sellelor.common.mvvm.GnetTool;
import com.sellelor.skin.widget.SkinCompactRecyclerView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Changing the skin redraws the open skin-supporting screens' views from the skin's resources. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SkinManagerTest {

    /** A screen that follows skins, holding one skin widget with the SDK's white background. */
    public static class SkinScreen extends AppCompatActivity implements SkinSupportable {
        SkinCompactRecyclerView list;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light);
            super.onCreate(savedInstanceState);
            list = new SkinCompactRecyclerView(this);
            list.setBackgroundResource(R.color.gnet_white);
            setContentView(list);
        }

        @Override
        public void applySkin() {
        }

        @Override
        public boolean isSkinSupportable() {
            return true;
        }
    }

    @After
    public void tearDown() {
        SkinManager.INSTANCE.reset();
    }

    @Test
    public void darkSkinIsAppliedToTheOpenScreensViewsAndResetRestoresIt() {
        GnetTool.INSTANCE.init(RuntimeEnvironment.getApplication());
        SkinScreen screen = Robolectric.buildActivity(SkinScreen.class).setup().get();
        assertEquals(0xFFFFFFFF, ((ColorDrawable) screen.list.getBackground()).getColor());

        SkinManager.INSTANCE.loadSkin(SkinManager.SKIN_DARK);
        assertEquals(0xFF1F1F1F, ((ColorDrawable) screen.list.getBackground()).getColor());
        assertEquals(true, SkinManager.INSTANCE.isDark());

        SkinManager.INSTANCE.reset();
        assertEquals(0xFFFFFFFF, ((ColorDrawable) screen.list.getBackground()).getColor());
    }
}
