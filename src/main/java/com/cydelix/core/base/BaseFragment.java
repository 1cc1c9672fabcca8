/*
 * Base fragment that mirrors BaseActivity's presenter lifecycle. onCreate reads getMode() and
 * getPresenter() once; ALL mode starts the presenter there and stops it in onDestroy, LIVE mode
 * starts and stops it on every resume and pause, and NONE leaves it alone. It also supplies a
 * lazily created loading dialog, alert dialogs, toasts and keyboard helpers, all of which work
 * through the host activity. Unlike BaseActivity, it does not register with ActivityManager or
 * handle permission results.
 */
package com.cydelix.core.base;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.cydelix.reference.skin.manager.base.SkinBaseFragment;
import com.cydelix.tangmeeting.R;
import com.cydelix.tangmeeting.components.LoadingDialog;
import com.cydelix.tangmeeting.components.QsAlertDialog;

/**
 * 功能：fragment基类 <br>
 */
public abstract class BaseFragment extends SkinBaseFragment  {

    public static final String TAG = "tangphone";

    /**
     * Holds NONE until onCreate stores the result of getMode().
     */
    public int mode = MAIN_BUSSINESS_MODE_NONE;

    public LoadingDialog dialog;//网络访问时的进度对话框

    /**
     * Same values as BaseActivity's mode constants, so a mode number means the same thing in both
     * classes.
     */
    public static final int MAIN_BUSSINESS_MODE_NONE = 1;
    public static final int MAIN_BUSSINESS_MODE_LIVE = 2;
    public static final int MAIN_BUSSINESS_MODE_ALL = 3;

    public LayoutInflater mInflater = null;
    public IPresenter mPresenter = null; // 声明此Fragment的主要业务对象

    /**
     * Read once in onCreate; a different value returned later does not change when the presenter
     * is started or stopped.
     */
    public abstract int getMode();

    /**
     * Null means the lifecycle methods never start or stop anything.
     */
    public abstract IPresenter getPresenter();


    /*
      * 功能描述 : Fragment创建时进行业务层初始化
      * 参数bundle：绑定界面初始化的值
      * 返回值：无
      */
    @Override
    public void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        mode = getMode();
        mPresenter = getPresenter();

        if (mode == MAIN_BUSSINESS_MODE_ALL && mPresenter != null) {
            mPresenter.start();
        }
    }

    /*
      * 功能描述 : Fragment销毁时停止业务层
      * 返回值：无
      */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mode == MAIN_BUSSINESS_MODE_ALL && mPresenter != null) {
            mPresenter.stop();
        }
    }

    /*
  * 功能描述 : Fragment恢复时，启动业务层
  * 返回值：无
  */
    @Override
    public void onResume() {
        super.onResume();
        if (mode == MAIN_BUSSINESS_MODE_LIVE && mPresenter != null) {
            mPresenter.start();
        }
    }


    /*
  * 功能描述 : Fragment暂停时，停止业务层
  * 返回值：无
  */
    @Override
    public void onPause() {
        super.onPause();
        if (mode == MAIN_BUSSINESS_MODE_LIVE && mPresenter != null) {
            mPresenter.stop();
        }
    }


    //-------------------------------------------------------------------------------------------------

    /**
     * 获取界面控件
     * 参数：无
     * 返回值：无
     */
    public abstract void getViews();

    /**
     * 设置此界面数据
     * 参数：无
     * 返回值：无
     */
    public abstract void setViewsValue();

    /**
     * 设置此界面事件监听
     * 参数：无
     * 返回值：无
     */
    public abstract void setListeners();

    /*
      * 功能描述 : 初始化控件的数据
      * 返回值：无
      */
    public abstract void initData();







    /**
     * 加载进度对话框
     * 功能描述 : (加载dailog,进度动画)
     * 参数 ： 无
     * 返回 : 无
     */
    public void showDialog() {
        if (dialog == null) {
            // The dialog is bound to the host activity the first time it is used, so that first
            // call has to happen while the fragment is attached; later calls reuse the same
            // dialog.
            dialog = new LoadingDialog(getActivity());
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
     * 显示Alert 快捷方式
     * 功能描述 : (显示alert 快捷方式)
     * 参数 ： 无
     * 返回 : 无
     */
    public void showAlertDialog(String pTitle, String pMsg,
                                   DialogInterface.OnClickListener pListener) {
        // The host activity is the dialog's context, so this has to be called while the fragment
        // is attached; the same holds for the other alert overloads.
        QsAlertDialog.Builder builder = new QsAlertDialog.Builder(
                getActivity());
        builder.setTitle(pTitle);
        builder.setMessage(pMsg);
        builder.setPositiveButton(R.string.gnet_dialog_ok, pListener);
        builder.create().show();
    }

    /**
     * 显示Alert 快捷方式
     * 功能描述 : (显示alert 快捷方式)
     * 参数 ： 无
     * 返回 : 无
     */
    public void showAlertDialog(String pTitle, String pMsg) {
        QsAlertDialog.Builder builder = new QsAlertDialog.Builder(
                getActivity());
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
     * 功能描述 : (带两个按钮提示框)
     * 参数 ： 无
     * 返回 : 无
     */
    public void showAlertDialog(String pTitle, String pMsg, DialogInterface.OnClickListener pNegativeListener, DialogInterface.OnClickListener pPositiveListener) {
        // Takes the negative listener before the positive one, the reverse of BaseActivity's
        // two-button overload, although the buttons shown are the same.
        QsAlertDialog.Builder builder = new QsAlertDialog.Builder(getActivity());
        builder.setTitle(pTitle);
        builder.setMessage(pMsg);
        builder.setNegativeButton(R.string.gnet_dialog_cancel, pNegativeListener);
        builder.setPositiveButton(R.string.gnet_dialog_sure, pPositiveListener);

        builder.create().show();
    }



    /**
     * 显示软键盘
     * 功能描述 : (显示软键盘)
     * 参数 ： 无
     * 返回 : 无
     */
    public void showInputMethodPanel() {
        // Needs an attached fragment, because getActivity() supplies both the input method service
        // and the focused view.
        InputMethodManager inputMgr = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        //强制显示Android输入法界面
        inputMgr.showSoftInput(getActivity().getCurrentFocus(), InputMethodManager.HIDE_NOT_ALWAYS);
        //切换Android输入法窗口的显示状态
        inputMgr.toggleSoftInput(InputMethodManager.HIDE_NOT_ALWAYS, InputMethodManager.HIDE_IMPLICIT_ONLY);
    }


    /*
     * 功能描述 : 隐藏键盘
     */
    public void hideInputMethodPanel() {
        InputMethodManager imm = (InputMethodManager) getActivity()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // Skipped when nothing in the host activity has focus, since there is then no window token
        // to hide the keyboard from.
        if (imm != null && getActivity().getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(getActivity().getCurrentFocus()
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
        // Returns without showing anything when the fragment is detached, so Toast.makeText is
        // never given a null context.
        if (getActivity() == null) {
            return;
        }
        Toast toast = Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT);
        toast.show();

    }



}
