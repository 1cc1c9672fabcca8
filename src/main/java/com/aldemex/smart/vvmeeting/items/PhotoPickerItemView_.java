/*
 * Concrete PhotoPickerItemView that inflates photo_picker_item into itself and binds img_photo.
 * Binding is registered in the constructor through init_ but happens only when onFinishInflate
 * inflates the layout, which build calls for views made from code.
 */
package com.aldemex.smart.vvmeeting.items;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.aldemex.smart.vvmeeting.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PhotoPickerItemView_
    extends PhotoPickerItemView
    implements HasViews, OnViewChangedListener
{

    /**
     * Prevents a second inflation when onFinishInflate runs more than once.
     */
    public boolean alreadyInflated_ = false;
    public final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public PhotoPickerItemView_(Context context) {
        super(context);
        init_();
    }

    public static PhotoPickerItemView build(Context context) {
        PhotoPickerItemView_ view = new PhotoPickerItemView_(context);
        view.onFinishInflate();
        return view;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.photo_picker_item, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Registration must target this instance's notifier, so it is swapped in as the static
        // current one and the previous one is restored right after.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        img_photo = ((ImageView) hasViews.internalFindViewById(R.id.img_photo));
    }

}
