// Stand-in for Android-skin-support (skin.support, not served by any registry): the helpers the
// project's skin widgets extend. A skin is a name; a resource "x" of the skin "dark" is "x_dark" in
// the same package, and the resource itself when the skin has none.
package skin.support.widget;

import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import skin.support.content.res.SkinCompatResources;

public class SkinCompatBackgroundHelper {
    protected final View mView;
    private int mBackgroundResId;

    public SkinCompatBackgroundHelper(View view) {
        mView = view;
    }

    public void loadFromAttributes(AttributeSet attrs, int defStyleAttr) {
        TypedArray a = mView.getContext().obtainStyledAttributes(attrs, new int[]{android.R.attr.background}, defStyleAttr, 0);
        mBackgroundResId = a.getResourceId(0, 0);
        a.recycle();
        applySkin();
    }

    public void onSetBackgroundResource(int resId) {
        mBackgroundResId = resId;
        applySkin();
    }

    public void applySkin() {
        if (mBackgroundResId != 0) {
            mView.setBackground(SkinCompatResources.getDrawableCompat(mView.getContext(), mBackgroundResId));
        }
    }
}
