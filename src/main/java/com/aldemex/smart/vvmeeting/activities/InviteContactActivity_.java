package com.aldemex.smart.vvmeeting.activities;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.aldemex.smart.vvmeeting.R;
import com.aldemex.smart.vvmeeting.utils.MeetingHelp_;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class InviteContactActivity_
        extends InviteContactActivity
        implements BeanHolder, HasViews, OnViewChangedListener {

    public final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    public final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();

    public boolean permissionDispatcherCalled_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Same swap as in the other activities: the notifier belongs to this instance only while
        // super.onCreate runs, then the previous one is put back.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the content view fires onViewChanged, which calls afterBaseView right away; with
        // the contact permissions held, the contact list opens and finish() runs inside onCreate.
        setContentView(R.layout.pay_result);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        // The bean is assigned before the listener is registered and before setContentView, so
        // afterBaseView never sees it null.
        meetingHelp = MeetingHelp_.getInstance_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public <T> T getBean(Class<T> clazz) {
        return (T) beans_.get(clazz);
    }

    @Override
    public <T> void putBean(Class<T> clazz, T bean) {
        beans_.put(clazz, bean);
    }

    /**
     * This screen binds no view fields; the only thing the view-change callback does is call
     * afterBaseView.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        afterBaseView();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        InviteContactActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
        permissionDispatcherCalled_ = false;
    }

    /**
     * The first call goes through the permission check; when the dispatcher calls back in, the
     * flag routes the call to the real method.
     */
    @Override
    public void getContactInfo(String urlMeeting) {
        if (!permissionDispatcherCalled_) {
            permissionDispatcherCalled_ = true;
            InviteContactActivityPermissionsDispatcher.getContactInfoWithPermissionCheck(this, urlMeeting);
        } else {
            permissionDispatcherCalled_ = false;
            super.getContactInfo(urlMeeting);
        }
    }

}
