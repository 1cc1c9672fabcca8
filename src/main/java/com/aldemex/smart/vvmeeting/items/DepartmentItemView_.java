/*
 * Gives DepartmentItemView its layout and view. The constructor registers the view as a listener
 * on its own notifier. build calls onFinishInflate, which inflates department_item once and fires
 * that notifier. onViewChanged then assigns org_name, so the field is non-null only after build or
 * a real inflation.
 */
package com.aldemex.smart.vvmeeting.items;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.aldemex.smart.vvmeeting.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class DepartmentItemView_
    extends DepartmentItemView
    implements HasViews, OnViewChangedListener
{

    public boolean alreadyInflated_ = false;

    public final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public DepartmentItemView_(Context context) {
        super(context);
        init_();
    }

    public static DepartmentItemView build(Context context) {
        DepartmentItemView_ instance = new DepartmentItemView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        // The guard stops a second inflate of department_item into the same view when
        // onFinishInflate runs more than once.
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.department_item, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        org_name = ((TextView) hasViews.internalFindViewById(R.id.org_name));
    }

}
