/*
 * Gives ChatMessageItemView its layout and views. Construction registers this view with its own
 * notifier. build, or the first onFinishInflate, inflates chat_message_item into the view and
 * fires that notifier. onViewChanged then looks up txt_message, name and time by id. These fields
 * are null until that inflation has run, so bindData must come after it.
 */
package com.aldemex.smart.vvmeeting.items;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.aldemex.smart.vvmeeting.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ChatMessageItemView_
    extends ChatMessageItemView
    implements HasViews, OnViewChangedListener
{

    public boolean alreadyInflated_ = false;

    public final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public ChatMessageItemView_(Context context) {
        super(context);
        init_();
    }

    public static ChatMessageItemView build(Context context) {
        ChatMessageItemView_ instance = new ChatMessageItemView_(context);
        // A view created in code is not inflated from XML. build therefore calls onFinishInflate
        // itself, and without that call the layout would never be attached.
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.chat_message_item, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // The view's own notifier is made current only while it registers, and the previous one is
        // put back afterwards. The registration therefore lands on onViewChangedNotifier_ and
        // leaves the current notifier as it was.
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
        txt_message = ((TextView) hasViews.internalFindViewById(R.id.txt_message));
        name = ((TextView) hasViews.internalFindViewById(R.id.name));
        time = ((TextView) hasViews.internalFindViewById(R.id.time));
    }

}
