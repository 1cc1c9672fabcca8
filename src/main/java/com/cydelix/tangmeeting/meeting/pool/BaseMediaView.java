package com.cydelix.tangmeeting.meeting.pool;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.cydelix.TangSdkApp;
import com.cydelix.tangmeeting.util.LocalIntent;

/**
 * 视图基类: a pane of the pool. It inflates the subclass's layout into itself and holds the
 * ViewInstance it shows; a tap on a pane is broadcast locally so the meeting screen toggles its
 * bars.
 */
public abstract class BaseMediaView extends ConstraintLayout implements IMediaView {

    public Context mContext;
    public View mRootView;
    public ViewInstance viewInstance;

    public BaseMediaView(Context context) {
        this(context, null);
    }

    public BaseMediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public void init(Context context) {
        mContext = context;
        mRootView = LayoutInflater.from(context).inflate(provideContentLayout(), this);
    }

    /**
     * 提供子类的layout ID
     */
    public abstract int provideContentLayout();

    public void setViewInstance(ViewInstance viewInstance) {
        this.viewInstance = viewInstance;
    }

    @Override
    public void startView() {
    }

    @Override
    public void stopView() {
    }

    @Override
    public void startLoad() {
    }

    @Override
    public void updateConfig() {
    }

    public void notifySingleTapEvent() {
        Intent intent = new Intent(LocalIntent.ACTION_SINGLE_TAP);
        intent.putExtra("gnet_local_data_view_type", viewInstance == null ? 0 : viewInstance.getType());
        intent.putExtra("gnet_local_data_group_id", viewInstance == null ? 0L : viewInstance.getGroupId());
        LocalBroadcastManager.getInstance(TangSdkApp.getAppContext()).sendBroadcast(intent);
    }
}
