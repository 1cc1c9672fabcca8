/*
 * Wraps each subclass layout inside a shared root layout. setContentView(int) inflates the root
 * from getRootViewLayout, places the subclass layout in its content container at full size, and
 * shows or hides the top bar view according to hideImmView. It then styles the status and
 * navigation bars through ImmersionBar. Subclasses override the two hooks to change the root
 * layout or hide the top view.
 */
package com.cydelix.core.base;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.LayoutRes;

import com.gyf.immersionbar.ImmersionBar;
import com.cydelix.reference.skin.manager.utils.SkinResourcesUtils;
import com.cydelix.tangmeeting.R;

public abstract class BaseToolbarActivity extends BaseAppCompatActivity {
    /**
     * Both views stay null until setContentView(int) has run.
     */
    public View contentView;
    public View immView;

    /**
     * 填充 Activity 视图
     *
     * @param layoutResID 布局文件
     */
    @Override
    public void setContentView(@LayoutRes int layoutResID) {
        View rootView = getLayoutInflater().inflate(getRootViewLayout(), null, false);
        // The root layout must contain both ids, or the calls below throw NullPointerException.
        LinearLayout contentViewContainer = rootView.findViewById(R.id.id_base_content_view);
        immView = rootView.findViewById(R.id.id_base_imm_bar_top_view);

        //填充子contentView入父视图
        contentView = getLayoutInflater().inflate(layoutResID, null, false);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams
                (FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        contentViewContainer.addView(contentView, layoutParams);
        // This resolves to the View overload, so it does not recurse into this method.
        setContentView(rootView);
        immView.setVisibility(hideImmView() ? View.GONE : View.VISIBLE);

        // When the skin asks for dark status bar text, 0.2f is also passed as the darkening alpha;
        // otherwise 0.
        boolean statusBarDarkFont = SkinResourcesUtils.getBoolean(R.bool.gnet_status_bar_dark_font);

        ImmersionBar.with(this)
                .navigationBarColor(R.color.gnet_white)
                .navigationBarDarkIcon(true)
                .statusBarDarkFont(statusBarDarkFont, statusBarDarkFont ? 0.2f : 0.0f)
                .init();
    }

    /**
     * 以下方法用于子类重写默认实现
     */

    /**
     * 填充根布局视图
     *
     * @return 根布局视图
     */
    public int getRootViewLayout() {
        return R.layout.gnet_base_toolbar;
    }

    /**
     * 隐藏 沉浸式状态栏的View
     *
     * @return true,隐藏
     */
    public boolean hideImmView() {
        return false;
    }
}
