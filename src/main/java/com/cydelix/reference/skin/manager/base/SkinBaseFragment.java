package com.cydelix.reference.skin.manager.base;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.cydelix.reference.skin.manager.loader.SkinManager;

/**
 * Fragment that follows skin changes: a change rebuilds its view.
 */
public class SkinBaseFragment extends Fragment implements SkinManager.ISkinUpdate {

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
        if (isAdded()) {
            getParentFragmentManager().beginTransaction().detach(this).commitNowAllowingStateLoss();
            getParentFragmentManager().beginTransaction().attach(this).commitNowAllowingStateLoss();
        }
    }
}
