package com.cydelix.reference.skin.manager.base;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.cydelix.reference.skin.manager.loader.SkinManager;

/**
 * Activity that follows skin changes: its views read their colours and drawables from the skin
 * when built, so a change rebuilds the screen.
 */
public class SkinBaseActivity extends AppCompatActivity implements SkinManager.ISkinUpdate {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SkinManager.getInstance().attach(this);
    }

    @Override
    public void onDestroy() {
        SkinManager.getInstance().detach(this);
        super.onDestroy();
    }

    @Override
    public void onThemeUpdate() {
        recreate();
    }
}
