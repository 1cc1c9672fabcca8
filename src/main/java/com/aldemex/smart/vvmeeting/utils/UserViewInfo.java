/*
 * Describes one previewable item for the preview library: an image url, the on-screen bounds of
 * its thumbnail, a user string and an optional video url. It is Parcelable so it can travel
 * between Android components. The Parcel constructor reads fields in the same order writeToParcel
 * writes them, so the two must always change together.
 */
package com.aldemex.smart.vvmeeting.utils;

import android.graphics.Rect;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import com.previewlibrary.enitity.IThumbViewInfo;

public class UserViewInfo implements IThumbViewInfo {

    public String url;
    public Rect mBounds; //这里的Bounds非常重要,是点击的缩略图在屏幕中的位置和宽高
    public  String user;
    public String videoUrl;


    /**
     * Only the url is set here; bounds, user and videoUrl stay null until they are assigned.
     */
    public UserViewInfo(String url) {
        this.url = url;
    }

    @Override
    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public Rect getBounds() {
        return mBounds;
    }

    @Nullable
    @Override
    public String getVideoUrl() {
        return videoUrl;
    }

    public void setBounds(Rect bounds) {
        mBounds = bounds;
    }

    /**
     * Reads url, bounds, user, videoUrl, in the exact order writeToParcel wrote them.
     */
    public UserViewInfo(Parcel in) {
        url = in.readString();
        mBounds = in.readParcelable(Rect.class.getClassLoader());
        user = in.readString();
        videoUrl = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(url);
        // Bounds may be null here; writeParcelable records that, and readParcelable then gives
        // back null.
        dest.writeParcelable(mBounds, flags);
        dest.writeString(user);
        dest.writeString(videoUrl);
    }

    public static final Parcelable.Creator<UserViewInfo> CREATOR = new Parcelable.Creator<UserViewInfo>() {
        @Override
        public UserViewInfo createFromParcel(Parcel in) {
            return new UserViewInfo(in);
        }

        @Override
        public UserViewInfo[] newArray(int size) {
            return new UserViewInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
