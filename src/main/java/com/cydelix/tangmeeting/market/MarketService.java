/*
 * A process-wide singleton that tracks the meeting's user count and owns a Runnable that shows
 * OneUserInviteDialog on the current activity. When the count rises above one, or on release, any
 * pending run of that Runnable is removed from the handler. checkMarket only asks MeetingContext
 * for its secondary data.
 */
package com.cydelix.tangmeeting.market;

import android.os.Handler;

import com.cydelix.net.utils.LogUtil;
import com.cydelix.tangmeeting.meeting.MeetingContext;
import com.cydelix.tangmeeting.util.ActivityManager;

public class MarketService {

    public static String TAG = "MarketService";
    public static MarketService instance;
    public Handler handler;
    /**
     * Starts at 1 and holds the last value passed to onUserNumberChanged.
     */
    public int userNumber = 1;

    public static MarketService getInstance() {
        if (instance == null) {
            synchronized (MarketService.class) {
                if (instance == null) {
                    instance = new MarketService();
                }
            }
        }
        return instance;
    }

    private void showOneUserInviteAlert() {
        // With no current activity, no dialog is shown.
        if (ActivityManager.getInstance().getCurrentActivity() != null) {
            OneUserInviteDialog dialog = new OneUserInviteDialog(ActivityManager.getInstance().getCurrentActivity());
            dialog.show();
        }
    }

    /**
     * 用户人数变化，人数大于 1 时取消单人邀请提示
     */
    public void onUserNumberChanged(int userNumber) {
        this.userNumber = userNumber;
        // The count is stored either way; example: a count of 1 keeps any pending prompt, and a
        // count of 2 cancels it.
        if (userNumber > 1) {
            LogUtil.i(TAG, " user number > 1, cancel one user invite");
            cancelOneUserInvite();
        }
    }

    /**
     * 获取最新营销弹窗
     */
    public void checkMarket() {
        MeetingContext.context().getSecondaryData();
    }

    /**
     * removeCallbacks matches by instance, so posting and cancelling must both use this same
     * field.
     */
    public Runnable oneUserInvite = new Runnable() {

        @Override
        public void run() {
            showOneUserInviteAlert();
        }
    };

    private void cancelOneUserInvite() {
        // A null handler makes cancelling a no-op.
        if (handler != null) {
            handler.removeCallbacks(oneUserInvite);
        }
    }

    public void release() {
        cancelOneUserInvite();
    }
}
