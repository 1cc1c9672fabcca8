/*
 * Tile for a media slot that has no live picture; it shows the user's name and a circular avatar.
 * The avatar is loaded each time the view is attached to a window. It comes from the instance's
 * avatar URL when one is set, with a default resource picked from the user name as the error and
 * fallback image. With no URL, only that default resource is shown. updateConfig refreshes the
 * name alone and leaves the avatar as it is.
 */
package com.cydelix.tangmeeting.meeting.pool;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import com.sellelor.imageloader.ImageLoader;
import com.cydelix.tangmeeting.R;
import com.cydelix.tangmeeting.util.Util;

public class PlaceHolderView extends BaseMediaView {

    public ImageView mAvatarView;
    public TextView mNameView;

    public PlaceHolderView(Context context) {
        super(context);
    }

    public PlaceHolderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int provideContentLayout() {
        return R.layout.gnet_layout_video_holder;
    }

    @Override
    public void init(Context context) {
        super.init(context);
        mAvatarView = mRootView.findViewById(R.id.gnet_video_holder_avatar);
        mNameView = mRootView.findViewById(R.id.gnet_video_holder_name);
    }


    @Override
    public void updateConfig() {
        // Reads the name through getUser() rather than getUserName(), so a renamed user is shown
        // without reattaching; the avatar is not reloaded here.
        mNameView.setText(viewInstance.getUser().getUserName());
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        mNameView.setText(viewInstance.getUserName());
        // The default resource is worked out from the trimmed name, so leading or trailing spaces
        // do not change which default is picked.
        int defaultRes = Util.getRandomAvatarRef(viewInstance.getUserName().trim());
        if (!TextUtils.isEmpty(viewInstance.getAvatarUrl())) {
            ImageLoader.with(mContext).load(viewInstance.getAvatarUrl()).error(defaultRes).fallback(defaultRes).centerCrop().circleTransform().into(mAvatarView);
        } else {
            ImageLoader.with(mContext).load(defaultRes).centerCrop().circleTransform().into(mAvatarView);
        }
    }


}
