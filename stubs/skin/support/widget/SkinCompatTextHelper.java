// Stand-in for Android-skin-support (skin.support, not served by any registry): the helpers the
// project's skin widgets extend. A skin is a name; a resource "x" of the skin "dark" is "x_dark" in
// the same package, and the resource itself when the skin has none.
package skin.support.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.TextView;

import skin.support.content.res.SkinCompatResources;

public class SkinCompatTextHelper {
    protected final TextView mView;
    protected int mTextColorResId;
    protected int mDrawableLeftResId;
    protected int mDrawableTopResId;
    protected int mDrawableRightResId;
    protected int mDrawableBottomResId;

    public SkinCompatTextHelper(TextView view) {
        mView = view;
    }

    public void loadFromAttributes(AttributeSet attrs, int defStyleAttr) {
        TypedArray a = mView.getContext().obtainStyledAttributes(attrs, new int[]{android.R.attr.textColor}, defStyleAttr, 0);
        mTextColorResId = a.getResourceId(0, 0);
        a.recycle();
        applySkin();
    }

    public void onSetTextAppearance(Context context, int resId) {
        TypedArray a = context.obtainStyledAttributes(resId, new int[]{android.R.attr.textColor});
        mTextColorResId = a.getResourceId(0, 0);
        a.recycle();
        applySkin();
    }

    public void onSetCompoundDrawablesWithIntrinsicBounds(int left, int top, int right, int bottom) {
        mDrawableLeftResId = left;
        mDrawableTopResId = top;
        mDrawableRightResId = right;
        mDrawableBottomResId = bottom;
        applySkin();
    }

    public void onSetCompoundDrawablesRelativeWithIntrinsicBounds(int start, int top, int end, int bottom) {
        onSetCompoundDrawablesWithIntrinsicBounds(start, top, end, bottom);
    }

    public void applySkin() {
        Context context = mView.getContext();
        if (mTextColorResId != 0) {
            mView.setTextColor(SkinCompatResources.getColorStateList(context, mTextColorResId));
        }
        if (mDrawableLeftResId != 0 || mDrawableTopResId != 0 || mDrawableRightResId != 0 || mDrawableBottomResId != 0) {
            mView.setCompoundDrawablesWithIntrinsicBounds(
                    mDrawableLeftResId == 0 ? null : SkinCompatResources.getDrawableCompat(context, mDrawableLeftResId),
                    mDrawableTopResId == 0 ? null : SkinCompatResources.getDrawableCompat(context, mDrawableTopResId),
                    mDrawableRightResId == 0 ? null : SkinCompatResources.getDrawableCompat(context, mDrawableRightResId),
                    mDrawableBottomResId == 0 ? null : SkinCompatResources.getDrawableCompat(context, mDrawableBottomResId));
        }
    }
}
