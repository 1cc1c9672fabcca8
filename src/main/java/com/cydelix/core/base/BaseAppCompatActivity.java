/*
 * Extends the base activity with a fixed onCreate sequence: apply the chosen transition, run the
 * base setup, set the layout from getContentLayoutID(), optionally wrap getLoadingTargetView() in
 * a VaryViewHelperController, optionally register on the default EventBus, then call
 * initViewsAndEvents(). finish() applies the same transition again, and onDestroy() unregisters
 * from EventBus when isBindEventBusHere() is true. By default it uses NONE mode with no presenter.
 */
package com.cydelix.core.base;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.cydelix.core.viewhelp.VaryViewHelperController;
import com.cydelix.tangmeeting.R;

import org.greenrobot.eventbus.EventBus;

public abstract class BaseAppCompatActivity extends BaseActivity {
    /**
     * Set only by onBackPressed() and never reset, so it tells whether the back key has been
     * pressed at least once on this activity.
     */
    public boolean backPressed = false;

    public enum TransitionAnimMode {
        NONE,//无动画效果
        LEFT,//左->右
        RIGHT,//右->左
        TOP,//上->下
        BOTTOM,//下->上
        SCALE,//大变小->小变大
        FADE;//大小不变，透明->透明->不透明（渐显的渐变效果）
    }

    /*
    * 功能描述 : 判断是否使用eventbus
    * 返回 : 无
    */
    public boolean isBindEventBusHere() {
        return false;
    }


    /*
    * 功能描述 : (子类重写此方法，完成Activity跳转效果)
    * 返回 : 无
    */
    public TransitionAnimMode getTransitionAnimMode() {
        return TransitionAnimMode.NONE;
    }

    /*
      * 功能描述 : Activity创建时执行切换动画
      * 参数bundle：绑定界面初始化的值
      * 返回值：无
      */
    @Override
    public void onCreate(@Nullable Bundle bundle) {
        _overridePendingTransition();
        // The base onCreate can already start the presenter in ALL mode, before setContentView()
        // and initViewsAndEvents(), so a presenter's start() cannot rely on the views.
        super.onCreate(bundle);
        // A subclass that returns 0 fails at creation with IllegalArgumentException, before any
        // view exists.
        if (getContentLayoutID() == 0) {
            throw new IllegalArgumentException("has no layout resource id");
        } else {
            setContentView(getContentLayoutID());

            // viewHelperController stays null when a subclass supplies no loading target view.
            if(getLoadingTargetView() != null) {
                viewHelperController = new VaryViewHelperController(getLoadingTargetView());
            }

            // isBindEventBusHere() has to return the same value here and in onDestroy() so that
            // registration and unregistration match.
            if (isBindEventBusHere()) {
                EventBus.getDefault().register(this);
            }
            initViewsAndEvents();
        }
    }

    /**
     * Activity销毁时，注销事件总线
     * 参数：无
     * 返回值：无
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (isBindEventBusHere()) {
            EventBus.getDefault().unregister(this);
        }
    }

    /*
      * 功能描述 : Activity销毁时执行切换动画
      * 返回值：无
      */
    @Override
    public void finish() {
        _overridePendingTransition();
        super.finish();
    }

    /*
      * 功能描述 : 根据动画模式执行切换动画
      * 返回值：无
      */
    private void _overridePendingTransition() {
        // NONE, and any mode not listed, falls to default and leaves the system transition
        // unchanged.
        switch (getTransitionAnimMode()) {
            case LEFT:
                overridePendingTransition(R.anim.gnet_left_in, R.anim.gnet_left_out);
                break;
            case RIGHT:
                overridePendingTransition(R.anim.gnet_right_in, R.anim.gnet_right_out);
                break;
            case TOP:
                overridePendingTransition(R.anim.gnet_top_in, R.anim.gnet_top_out);
                break;
            case BOTTOM:
                overridePendingTransition(R.anim.gnet_bottom_in, R.anim.gnet_bottom_out);
                break;
            case SCALE:
                overridePendingTransition(R.anim.gnet_scale_in, R.anim.gnet_scale_out);
                break;
            case FADE:
                overridePendingTransition(R.anim.gnet_fade_in, R.anim.gnet_fade_out);
                break;
            default:
                break;
        }
    }



    //----------
    public abstract int getContentLayoutID(); // 获取activity的资源id

    public View getLoadingTargetView() { return null; }
    public boolean needState() { return false; }
    public VaryViewHelperController viewHelperController;

    public abstract void initViewsAndEvents(); // activity初始化一些数据

    public boolean isBackPressed() {
        return backPressed;
    }

    @Override
    public void onBackPressed() {
        // The flag is set before the base handling, which finishes only when the fragment back
        // stack has at most one entry, so it can be true while the activity stays open.
        backPressed = true;
        super.onBackPressed();
    }

    @Override
    public int getMode() { return MAIN_BUSSINESS_MODE_NONE; } // 设置activity的业务模式
    @Override
    public IPresenter getPresenter() { return null; } // 设置activity的业务对象
}
