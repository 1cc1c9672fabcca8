/*
 * Foreground service that keeps the process alive while a conference exists and ends it when the
 * meeting is no longer shown. Both onCreate and onStartCommand put it in the foreground with a
 * notification whose tap sends a private broadcast to the inner receiver, which brings the meeting
 * screen back. The first start also launches a Timer that every 5 seconds stops the service once
 * no conference exists. When a conference exists but there is no meeting group, minimized state or
 * meeting screen, the Timer exits the conference and the process.
 */
package com.cydelix.service.keeplive;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.sellelor.common.mvvm.common.ActivityManager;
import com.cydelix.tangmeeting.util.ActivityUtils;
import com.sellelor.common.utils.LogUtil;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.cydelix.meeting.ui.InMeetingActivity;
import com.cydelix.sdk.TangInterface;
import com.cydelix.tangmeeting.R;
import com.cydelix.tangmeeting.util.SystemUtils;

import java.util.Timer;
import java.util.TimerTask;

public class KeepLiveService extends Service {
    public final static String TAG = "MeetingService";

    /**
     * Action of the broadcast fired by tapping the foreground notification; the receiver
     * registered in onCreate filters on it.
     */
    private final static String NOTIFICATION_ACTION = "gnet_notification_click";
    private NotificationBroadcastReceiver receiver;
    /**
     * Set only by setForeground on API 26 and later; below that it stays null and cleanMsgNotify
     * does nothing.
     */
    private NotificationManager notificationManager;
    private Thread thread = null;
    private Timer timer = null;

    @Override
    public void onCreate() {
        super.onCreate();
        LogUtil.i(TAG, "KeepLiveService onCreate " + this.toString());
        /*
        设置为前台保活服务
         */
        setForeground();
        receiver = new NotificationBroadcastReceiver();
        IntentFilter intentFilter = new IntentFilter(NOTIFICATION_ACTION);
        ContextCompat.registerReceiver(this, receiver, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
    }


    private synchronized void cleanMsgNotify() {
        if (notificationManager == null) {
            return;
        }

        // cancelAll removes every notification this app has posted, not only the service's own.
        notificationManager.cancelAll();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LogUtil.i(TAG, "onStartCommand()");
        /*
        设置为前台保活服务
         */
        setForeground();

        // Only the first start creates the timer; later start commands reuse it.
        if (timer == null) {
            timer = new Timer();
            // Runs on the Timer's own thread, first at once and then every 5000 ms.
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    if (TangInterface.conferenceCreated) {
                        LogUtil.i(TAG, "in conf: true");
                    } else {
                        LogUtil.i(TAG, "in conf: false");
                        // stopSelf does not end this run; the checks below still execute, though
                        // the exit branch also requires a created conference.
                        stopSelf();
                    }
                    boolean isMinimized = TangInterface.isMinimized() || TangInterface.meetingMinimizeStatus == TangInterface.MeetingMinimzeStatus.MIN;
                    LogUtil.i(TAG, "is minimized: " + isMinimized);
                    boolean existMeeting = ActivityManager.INSTANCE.findActivity(InMeetingActivity.class) != null;
                    LogUtil.d(TAG, "isExistMeetingActivity ---> " + existMeeting);
                    // Exits only when a conference exists but the user is in no meeting group, has
                    // not minimized it and has no InMeetingActivity open.
                    if (!TangInterface.joinMeetingGroup && !isMinimized && !existMeeting && TangInterface.conferenceCreated) {
                        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                        notificationManager.cancelAll();

                        // exitConference is posted to the main looper because this code runs on
                        // the Timer thread; System.exit(0) then terminates the whole process.
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                com.cydelix.sdk.MeetingSDK.INSTANCE.quit();
                                //清除进程
                                System.exit(0);
                            }
                        });
                    }
                }
            }, 0, 5000);
        }
        // Returns Service's default start mode, START_STICKY for current targets, so the system
        // may recreate the service after killing it.
        return super.onStartCommand(intent, flags, startId);
    }

    private void setForeground() {
        LogUtil.i(TAG, "before startForeground " + this.toString());
        //构造
        if (Build.VERSION.SDK_INT >= 26) {
            String CHANNEL_ID = "gnet_service";
            String CHANNEL_NAME = SystemUtils.getAppName(this) + " Service";
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, CHANNEL_NAME, NotificationManager.IMPORTANCE_DEFAULT);
            //关闭指示灯
            channel.enableLights(false);
            // 关闭震动
            channel.enableVibration(false);
            //设置通知出现时的震动（如果 android 设备支持的话）
            channel.setVibrationPattern(new long[]{0});
            // With lights, vibration and sound off, the channel's notifications are silent.
            channel.setSound(null, null);

            NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            this.notificationManager = notificationManager;
            if (notificationManager == null) {
                return;
            }
            notificationManager.createNotificationChannel(channel);

            Intent intent = new Intent();
            intent.setAction(NOTIFICATION_ACTION);
            // Broadcast carrying the private action, received by the receiver registered in
            // onCreate when the notification is tapped.
            PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 0, intent, PendingIntent.FLAG_IMMUTABLE);
            Notification notification = new NotificationCompat.Builder(this, CHANNEL_ID)
                    .setContentTitle(SystemUtils.getAppName(this))
                    .setContentText(this.getString(R.string.gnet_meeting_service_message))
                    .setWhen(System.currentTimeMillis())
                    .setSmallIcon(getApplicationInfo().icon)
                    .setLargeIcon(NBSBitmapFactoryInstrumentation.decodeResource(getResources(), getApplicationInfo().icon))
                    .setContentIntent(pendingIntent)
                    .build();
            LogUtil.i(TAG, "startForeground " + this.toString());
            // Notification id 1 is reused on every call, so repeated calls update the same
            // notification.
            startForeground(1, notification);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        timer.cancel();
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
        enabled = false;
        LogUtil.i(TAG, "onDestroy() " + this.toString());
        // Clears all app notifications first, then stopForeground(true) also removes the
        // foreground notification.
        cleanMsgNotify();
        stopForeground(true);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    private boolean enabled = true;

    private class NotificationBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (TextUtils.equals(intent.getAction(), NOTIFICATION_ACTION)) {
                LogUtil.i(TAG, "notification clicked");
                Activity activity = ActivityManager.INSTANCE.getTopActivity();
                LogUtil.i(TAG, "current activity : " + activity);
                // If some other screen is on top, the app is simply brought forward; with no
                // activity or InMeetingActivity on top, the meeting screen is started.
                if (activity != null && !(activity instanceof InMeetingActivity)) {
                    ActivityUtils.bringToFront(context);
                } else {
                    Intent intentMeeting = new Intent(context, InMeetingActivity.class);
                    // NEW_TASK is needed because the activity is started from the service's
                    // context rather than from an activity.
                    intentMeeting.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intentMeeting);
                }
            }
        }
    }
}
