/*
 * Provides the concrete LiveBroadItemView. The constructor fills the injected background colour,
 * error handler and REST client and registers for view binding. onFinishInflate inflates
 * live_broad_item_view once and assigns the five child views. build is how to create it from code,
 * because it runs the inflation that the constructor alone does not.
 */
package com.aldemex.smart.vvmeeting.items;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.aldemex.smart.vvmeeting.R;
import com.aldemex.smart.vvmeeting.rest.MyErrorHandler_;
import com.aldemex.smart.vvmeeting.rest.MyRestClient_;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class LiveBroadItemView_
    extends LiveBroadItemView
    implements HasViews, OnViewChangedListener
{

    /**
     * Set on the first onFinishInflate so repeated calls do not inflate the layout twice.
     */
    public boolean alreadyInflated_ = false;
    public final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public LiveBroadItemView_(Context context) {
        super(context);
        init_();
    }

    public static LiveBroadItemView build(Context context) {
        LiveBroadItemView_ view = new LiveBroadItemView_(context);
        view.onFinishInflate();
        return view;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.live_broad_item_view, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Read once at construction, so later changes to the context are not reflected.
        background_bg = ContextCompat.getColor(getContext(), R.color.background_bg);
        myErrorHandler = MyErrorHandler_.getInstance_(getContext(), null);
        myRestClient = new MyRestClient_(getContext());
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Looked up in the freshly inflated layout; bindData relies on these being set before it
        // runs.
        txt_topic = ((TextView) hasViews.internalFindViewById(R.id.txt_topic));
        txt_date_time = ((TextView) hasViews.internalFindViewById(R.id.txt_date_time));
        txt_left_time = ((TextView) hasViews.internalFindViewById(R.id.txt_left_time));
        txt_des = ((TextView) hasViews.internalFindViewById(R.id.txt_des));
        img_pic = ((ImageView) hasViews.internalFindViewById(R.id.img_pic));
    }

}
