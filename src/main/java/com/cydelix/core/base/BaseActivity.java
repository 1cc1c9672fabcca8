/*
 * Base activity for the app's screens. It adds itself to ActivityManager on creation, removes
 * itself on finish and on destroy, and ties the presenter from getPresenter() to the lifecycle
 * according to getMode(). Mode ALL starts the presenter in onCreate and stops it in onDestroy,
 * mode LIVE starts it on each resume and stops it on each pause, and mode NONE never touches it.
 * Permission results go to the callback set through setGrantedCallback(). getMode() and
 * getPresenter() are called once, inside onCreate after super.onCreate, so any subclass state they
 * use has to be ready by then.
 */
package com.cydelix.core.base;

import android.app.FragmentManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cydelix.reference.skin.manager.base.SkinBaseActivity;
import com.cydelix.sdk.BaseResp;
import com.cydelix.sdk.TangCallback;
import com.cydelix.tangmeeting.R;
import com.cydelix.tangmeeting.components.LoadingDialog;
import com.cydelix.tangmeeting.components.QsAlertDialog;
import com.cydelix.tangmeeting.util.ActivityManager;

import java.util.HashMap;
import java.util.Map;

/**
 * activity 基类,主要功能:
 * 1.保存activity堆栈
 * 2.请求权限后的回调
 * 3.显示进度对话框、提示框及软键盘处理
 */
public abstract class BaseActivity extends SkinBaseActivity implements IPermissionGrantResults {

    public static final int MAIN_BUSSINESS_MODE_NONE = 1;
    public static final int MAIN_BUSSINESS_MODE_LIVE = 2;
    public static final int MAIN_BUSSINESS_MODE_ALL = 3;

    /**
     * One-shot: onRequestPermissionsResult() invokes it and then sets it back to null, so each
     * permission request needs a callback set again.
     */
    public TangCallback<Map<String, Integer>> grantedCallback;

    /**
     * Created lazily by showDialog() and reused afterwards; cancelDialog() hides it but keeps the
     * instance.
     */
    public LoadingDialog dialog;//网络请求时的进度对话框
    /**
     * Holds NONE until onCreate replaces it with getMode().
     */
    public int mode = MAIN_BUSSINESS_MODE_NONE;
    public IPresenter mPresenter = null; // 声明此Activity的主要业务对象

   /*
    * 功能描述：Activity创建时将当前Activity放入栈中，并初始化业务层
    * 参数bundle：绑定界面初始化的值
    * 返回值：无
    */
    @Override
    public void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        ActivityManager.getInstance().addActivity(this);
        mode = getMode();
        mPresenter = getPresenter();

        // ALL and LIVE are distinct values, so a presenter gets a create/destroy pairing in ALL
        // mode or a resume/pause pairing in LIVE mode, never both.
        if (mode == MAIN_BUSSINESS_MODE_ALL && mPresenter != null) {
            mPresenter.start();
        }
    }

  /*
    * 功能描述：Activity销毁时，停止业务层
    * 参数：无
    * 返回值：无
    */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mode == MAIN_BUSSINESS_MODE_ALL && mPresenter != null) {
            mPresenter.stop();
        }
        // Cancels a loading dialog that is still showing so it does not outlive the activity's
        // window.
        cancelDialog();
        ActivityManager.getInstance().removeActivity(this);
    }

  @Override
    public void onResume() {
        super.onResume();
        // In LIVE mode the presenter runs only while the activity is in the foreground, and it is
        // started again on every resume.
        if (mode == MAIN_BUSSINESS_MODE_LIVE && mPresenter != null) {
            mPresenter.start();
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        if (mode == MAIN_BUSSINESS_MODE_LIVE && mPresenter != null) {
            mPresenter.stop();
        }
        isFinishing();
    }

    /**
     * 加载进度对话框
     * 功能描述 : (加载dailog,进度动画)
     * 参数 ： 无
     * 返回 : 无
     */
    public void showDialog() {
        // The first call builds the dialog for this activity and later calls reuse it; the
        // isShowing check keeps show() from being called on a dialog that is already open.
        if (dialog == null) {
            dialog = new LoadingDialog(this);
        }
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    /**
     * 取消进度对话框
     * 参数 ： 无
     * 返回 : 无
     */
    public void cancelDialog() {
        // Does nothing when no dialog has been created yet or it is already hidden.
        if (dialog != null && dialog.isShowing()) {
            dialog.cancel();
        }
    }

    /**
     * 隐藏软键盘
     */
    public void hideInputMethodPanel() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // With no focused view there is no window token to hide the keyboard from, so the call is
        // skipped.
        if (imm != null && getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(getCurrentFocus()
                    .getWindowToken(), 0);
        }
    }

    /**
     * 显示toast 快捷方式
     * 功能描述 : (显示toast 快捷方式)
     * 参数 ： 无
     * 返回 : 无
     */
    public void showToast(String msg) {
        Toast toast = Toast.makeText(this, msg, Toast.LENGTH_SHORT);
        toast.show();

    }

    /**
     * 显示Alert 快捷方式
     * 功能描述 : (显示alert 快捷方式)
     * 参数 ： 无
     * 返回 : 无
     */
    public void showAlertDialog(String pTitle, String pMsg) {
        QsAlertDialog.Builder builder = new QsAlertDialog.Builder(this);
        builder.setTitle(pTitle);
        builder.setMessage(pMsg);

        builder.setPositiveButton(R.string.gnet_dialog_ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        builder.create().show();
    }

    /**
     * showAlertDialog
     * 功能描述 : (带一个按钮提示框)
     * 参数 ： 无
     * 返回 : 无
     */
    public void showAlertDialog(String pTitle, String pMsg, DialogInterface.OnClickListener pListener) {
        QsAlertDialog.Builder builder = new QsAlertDialog.Builder(this);
        builder.setTitle(pTitle);
        builder.setMessage(pMsg);

        builder.setPositiveButton(R.string.gnet_dialog_ok, pListener);

        builder.create().show();
    }

    /**
     * showAlertDialog
     * 功能描述 : (带两个按钮提示框)
     * 参数 ： 无
     * 返回 : 无
     */
    public void showAlertDialog(String pTitle, String pMsg, DialogInterface.OnClickListener pPositiveListener, DialogInterface.OnClickListener pNegativeListener) {
        QsAlertDialog.Builder builder = new QsAlertDialog.Builder(this);
        builder.setTitle(pTitle);
        builder.setMessage(pMsg);
        // Takes the positive listener first and the negative second; BaseFragment's two-button
        // overload takes them in the opposite order.
        builder.setPositiveButton(R.string.gnet_dialog_sure, pPositiveListener);
        builder.setNegativeButton(R.string.gnet_dialog_cancel, pNegativeListener);

        builder.create().show();
    }

    public void showInputMethodPanel() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // getCurrentFocus() may be null here, so showSoftInput is only called with a focused view;
        // imm is not null-checked, unlike hideInputMethodPanel().
        if (getCurrentFocus() != null) {
            imm.showSoftInput(getCurrentFocus(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
        //切换Android输入法窗口的显示状态
        imm.toggleSoftInput(InputMethodManager.HIDE_NOT_ALWAYS, InputMethodManager.HIDE_IMPLICIT_ONLY);
    }

  /*
    * 功能描述 : 拦截屏幕上的触摸事件，使软键盘隐藏
    * 参数 ： 无
    * 返回 : 无
    */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getCurrentFocus() != null) {
            InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            // While any view has focus, every touch that reaches the activity only hides the
            // keyboard and returns that result, so super.onTouchEvent() runs only when nothing is
            // focused.
            return manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }

        return super.onTouchEvent(event);
    }

    /**
     * 功能描述 : 获取Resource，并将配置重置为默认值
     * 参数 ： 无
     * 返回 : 无
     */
    @Override
    public Resources getResources() {
        Resources resources = super.getResources();
        final Configuration configuration = new Configuration();
        // Resetting to a default Configuration on every call keeps values such as font scale at
        // their defaults, so the system font size setting does not change this app's layout.
        configuration.setToDefaults();
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        return resources;
    }

    /**
     * 功能描述 : (保存时产生bug的解决)
     * 参数 ： 无
     * 返回 : 无
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        if (outState != null) {
            // Dropping the saved fragment state means the support fragment manager does not
            // recreate fragments from this bundle when the activity is restored.
            outState.remove("android:support:fragments");
        }
    }

  /*
    * 功能描述 : 重写权限回调方法
    * 参数 ： 无
    * 返回 : 无
    */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // With no callback set, the results are dropped.
        if (grantedCallback != null) {
            BaseResp<Map<String, Integer>> baseResp = new BaseResp<>();
            Map<String, Integer> map = new HashMap<>();
            final int len = permissions.length;
            for (int i = 0;i<len;i++) {
                // Pairs each permission with the result at the same index, so [CAMERA] with [0]
                // gives {CAMERA=0}, where 0 is PackageManager.PERMISSION_GRANTED; a permission
                // listed twice keeps its last result.
                map.put(permissions[i], grantResults[i]);
            }
            baseResp.setReturn(true, map);
            grantedCallback.onCallback(baseResp);
            grantedCallback = null;

        }
    }

    @Override
    public void setGrantedCallback(TangCallback<Map<String, Integer>> tangCallback) {
        grantedCallback = tangCallback;
    }

    @Override
    public TangCallback<Map<String, Integer>> getGrantedCallback() {
        return grantedCallback;
    }

  /*
    * 功能描述 : 结束时隐藏软键盘并从栈中移除
    * 参数 ： 无
    * 返回 : 无
    */
    @Override
    public void finish() {
        super.finish();
        hideInputMethodPanel();
        // The activity leaves the ActivityManager stack as soon as finish() is called, before
        // onDestroy() runs and removes it again.
        ActivityManager.getInstance().removeActivity(this);
    }


    /*
     * 知识点 : 对应该Activity是否是Fragment载体的应用
     */
    @Override
    public void onBackPressed() {
        FragmentManager fragmentManager = getFragmentManager();
        // Finishes only when the framework FragmentManager back stack holds at most one entry;
        // with more entries nothing happens, because super.onBackPressed() is not called and no
        // entry is popped here.
        if (fragmentManager.getBackStackEntryCount() <= 1) {
            finish();
        }
    }

    /**
     * Called once from onCreate; the result is compared against the MAIN_BUSSINESS_MODE constants.
     */
    public abstract int getMode();

    /**
     * May return null, in which case none of the lifecycle methods start or stop anything.
     */
    public abstract IPresenter getPresenter();
}
