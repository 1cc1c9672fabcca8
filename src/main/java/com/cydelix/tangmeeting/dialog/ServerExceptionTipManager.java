/*
 * Routes error messages either to an alert or back to the caller. filterServerException shows the
 * alert only when the message contains the network-problem string; otherwise, including a null
 * message, it returns the message through notMatch, so that path needs a non-null listener. In the
 * alert, the acknowledge button dismisses and calls matchAndCancel if a listener was given, and
 * the other button opens the online customer-service screen for the given imType.
 */
package com.cydelix.tangmeeting.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;

import com.cydelix.tangmeeting.R;
import com.cydelix.tangmeeting.components.QsAlertDialog;
import com.cydelix.tangmeeting.im.IMActivity;

/**
 * Shows server-error alerts with an option to contact customer service. The singleton keeps the
 * Activity from the most recent getInstance call.
 */
public class ServerExceptionTipManager {

    @SuppressLint("StaticFieldLeak")
    public static ServerExceptionTipManager mServerExceptionTipManager;
    public Activity mActivity;

    /**
     * The instance is created once, and its Activity is replaced on every call.
     */
    public static ServerExceptionTipManager getInstance(Activity activity) {
        if (mServerExceptionTipManager == null) {
            mServerExceptionTipManager = new ServerExceptionTipManager(activity);
        }
        mServerExceptionTipManager.mActivity = activity;
        return mServerExceptionTipManager;
    }

    public interface OnFilterListener {
        void matchAndCancel();
        void notMatch(String msg);
    }

    public ServerExceptionTipManager(Activity activity) {
        this.mActivity = activity;
    }

    public void filterServerException(String errorMsg, int imType, OnFilterListener listener) {
        if (errorMsg != null && errorMsg.contains(mActivity.getString(R.string.gnet_network_has_problem))) {
            showServerException(errorMsg, imType, listener);
        } else {
            listener.notMatch(errorMsg);
        }
    }

    public void showServerException(String errorMsg, int imType) {
        showServerException(errorMsg, imType, null);
    }

    public void showServerException(String errorMsg, int imType, OnFilterListener listener) {
        QsAlertDialog dialog = new QsAlertDialog
                .Builder(mActivity).setMessage(errorMsg)
                .setPositiveButton(mActivity.getResources().getString(R.string.gnet_video_control_open_got_it), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if(listener != null){
                            listener.matchAndCancel();
                        }
                    }
                }).setNegativeButton(mActivity.getResources().getString(R.string.gnet_contact_ustomer_service), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Reads mActivity when clicked, so a getInstance call made after the
                        // dialog opened changes which Activity launches the service screen.
                        IMActivity.openOnlineServiceUI(mActivity, imType);
                    }
                }).create();
        dialog.show();
    }
}
