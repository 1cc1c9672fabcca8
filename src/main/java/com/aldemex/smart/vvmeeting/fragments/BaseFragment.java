/*
 * Injects the AndroidAnnotations preferences and routes the fragment lifecycle. Once views are
 * injected, afterView calls the subclass hook afterBaseView. onResume and onPause are funnelled
 * into onHiddenChanged, so subclasses can react to being shown in one method.
 */
package com.aldemex.smart.vvmeeting.fragments;

import androidx.fragment.app.Fragment;

import com.aldemex.smart.vvmeeting.prefs.MyPref_;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.sharedpreferences.Pref;

@EFragment
public abstract class BaseFragment extends Fragment {
    @Pref
    public MyPref_ pref;

    @AfterViews
    public void afterView() {
        afterBaseView();
    }

    public abstract void afterBaseView();

    @Override
    public void onPause() {
        super.onPause();
        setOnPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        setOnResume();
    }

    //界面重绘 用此代替onResume实现
    public void setOnResume() {
        // Only a visible fragment is notified. Here isHidden() is false, so subclasses receive
        // onHiddenChanged(false) and refresh as if newly shown.
        if (isVisible()) {
            onHiddenChanged(isHidden());
        }
    }

    //界面暂停 用此代替onPause实现
    public void setOnPause() {
        // Inside this branch isVisible() is true, so a pause reports onHiddenChanged(true),
        // meaning hidden.
        if (isVisible()) {
            onHiddenChanged(isVisible());
        }
    }
}
