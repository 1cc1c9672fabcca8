package com.cydelix.core.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cydelix.core.viewhelp.VaryViewHelperController;

import org.greenrobot.eventbus.EventBus;

/**
 * Fragment counterpart of BaseAppCompatActivity: inflates getContentViewLayout() into rootView, sets up the
 * loading/empty helper over getLoadingTargetView(), binds EventBus if asked, then calls initViewsAndEvents().
 */
public abstract class BaseAppCompatFragment extends BaseFragment {
    public View rootView;
    public VaryViewHelperController viewHelperController;

    public abstract int getContentViewLayout();

    public abstract void initViewsAndEvents();

    public View getLoadingTargetView() {
        return null;
    }

    public boolean isBindEventBusHere() {
        return false;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mInflater = inflater;
        if (getContentViewLayout() == 0) {
            throw new IllegalArgumentException("has no layout resource id");
        }
        rootView = inflater.inflate(getContentViewLayout(), container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getLoadingTargetView() != null) {
            viewHelperController = new VaryViewHelperController(getLoadingTargetView());
        }
        if (isBindEventBusHere()) {
            EventBus.getDefault().register(this);
        }
        initViewsAndEvents();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (isBindEventBusHere()) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public int getMode() {
        return MAIN_BUSSINESS_MODE_NONE;
    }

    @Override
    public IPresenter getPresenter() {
        return null;
    }

    @Override
    public void getViews() {
    }

    @Override
    public void setViewsValue() {
    }

    @Override
    public void setListeners() {
    }

    @Override
    public void initData() {
    }
}
