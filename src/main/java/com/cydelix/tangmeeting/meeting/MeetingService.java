/*
 * Runs a foreground service that keeps a meeting alive while the app is in the background, and
 * polls the meeting's state. onCreate posts a silent ongoing notification on Android O and later.
 * It also registers an inner receiver for the broadcast fired when that notification is clicked. A
 * click either reopens MeetingActivity or brings the app's top activity forward. onStartCommand
 * starts one polling thread that wakes every five seconds: it stops the service when no conference
 * is active, and it ends the conference and the process when the meeting is neither minimized nor
 * backed by an open MeetingActivity. onDestroy clears the shared enabled flag, which ends that
 * loop.
 */
package com.cydelix.tangmeeting.meeting;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.IBinder;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;

import com.cydelix.client.tangsdkwapper.MainBusiness;
import com.cydelix.net.utils.LogUtil;
import com.cydelix.sdk.TangInterface;
import com.cydelix.tangmeeting.R;
import com.cydelix.tangmeeting.util.ActivityManager;
import com.cydelix.tangmeeting.util.ActivityUtils;
import com.cydelix.tangmeeting.util.SystemUtils;

import java.util.List;

/**
 * 前台服务
 */
public class MeetingService extends Service {
    public static final String TAG = "MeetingService";

    /**
     * Polling thread. It is created at most once per instance, because onStartCommand only starts
     * it while this is null.
     */
    public Thread thread = null;
    /**
     * Loop condition for the polling thread. onDestroy sets it to false, and the loop exits once
     * its current sleep ends.
     */
    public boolean enabled = true;
    public static final String MEETING_PERMISSION = null;
    /**
     * Action of the notification's content intent, and the only action the receiver's filter
     * accepts.
     */
    public static final String NOTIFICATION_ACTION = "gnet_notification_click";
    public NotificationBroadcaseReceiver receiver;

    public MeetingService() {
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        setForeground();
        receiver = new NotificationBroadcaseReceiver();
        // Registered after setForeground has built the notification that fires this action;
        // onDestroy unregisters it.
        registerReceiver(receiver, new IntentFilter(NOTIFICATION_ACTION),  MEETING_PERMISSION, null);
    }

    private void setForeground() {
        // Below Android O no channel or notification is created and startForeground is never
        // called, so the service runs as an ordinary started service. The same happens when the
        // NotificationManager is null.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Lights, vibration and sound are all turned off on this channel, so the persistent
            // notification is silent.
            NotificationChannel channel = new NotificationChannel("gnet_service", "G-Net MeetNow Service", NotificationManager.IMPORTANCE_DEFAULT);
            channel.enableLights(false);
            channel.enableVibration(false);
            channel.setVibrationPattern(new long[]{0});
            channel.setSound(null, null);
            NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            if (manager != null) {
                manager.createNotificationChannel(channel);
                Intent notifyIntent = new Intent();
                notifyIntent.setAction(NOTIFICATION_ACTION);
                // Request code 0 and only the immutable flag, so repeated calls reuse the same
                // PendingIntent for this action.
                PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 0, notifyIntent, PendingIntent.FLAG_IMMUTABLE);
                Notification notification =
                        new NotificationCompat.Builder(this, "gnet_service")
                                .setContentTitle(SystemUtils.getAppName(this))
                                .setContentText(getString(R.string.gnet_meeting_service_message))
                                .setWhen(System.currentTimeMillis())
                                .setSmallIcon(SystemUtils.getAppIcon(this))
                                .setLargeIcon(BitmapFactory.decodeResource(getResources(), SystemUtils.getAppIcon(this)))
                                .setContentIntent(pendingIntent)
                                .build();
                // Notification id 1 ties the notification to this service's foreground state;
                // stopForeground(true) in onDestroy removes it.
                startForeground(1, notification);
            }
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LogUtil.i(TAG, "onStartCommand()");
        // Repeated start commands reuse the running thread instead of starting a second poller.
        if (thread == null) {
            thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    while (enabled) {
                        try {
                            Thread.sleep(5000);
                            boolean isInConf = MainBusiness.getInstance().isInConf();
                            if (isInConf) {
                                LogUtil.i(TAG, "in conf: true");
                            } else {
                                LogUtil.i(TAG, "in conf: false");
                                // stopSelf does not end this iteration. The minimized and
                                // MeetingActivity checks below still run, and the loop keeps going
                                // until onDestroy clears enabled.
                                stopSelf();
                            }
                            boolean minimized = TangInterface.isMinimized();
                            LogUtil.i(TAG, "is minimized: " + minimized);

                            boolean meetingExist = ActivityManager.getInstance().hasActivity(MeetingActivity.class);
                            LogUtil.d(TAG, "isExistMeetingActivity ---> " + meetingExist);
                            // When the meeting is not minimized, no MeetingActivity is tracked,
                            // and a second check still finds a conference, all notifications are
                            // cleared, the conference is left and the process ends with status 0.
                            if (!minimized && !meetingExist) {
                                if (MainBusiness.getInstance().isInConf()) {
                                    ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).cancelAll();
                                    TangInterface.exitConference();
                                    System.exit(0);
                                }
                            }
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }

                }
            });
            thread.start();
        }
        // Returns Service's default start mode.
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * 判断MeetingActivity是否存在
     */
    private boolean isExistMeetingActivity(final Class<?> cls) {
        // Resolves the class to a component through the package manager. If it resolves, the
        // method scans at most 10 tasks from getRunningTasks and returns true when one of them has
        // that component as its base activity; otherwise it returns false.
        Intent intent = new Intent(this, cls);
        ComponentName cmpName = intent.resolveActivity(getPackageManager());
        boolean flag = false;
        if (cmpName != null) {
            android.app.ActivityManager am = (android.app.ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
            List<android.app.ActivityManager.RunningTaskInfo> taskInfoList = am.getRunningTasks(10);
            for (android.app.ActivityManager.RunningTaskInfo taskInfo : taskInfoList) {
                if (taskInfo.baseActivity.equals(cmpName)) {
                    flag = true;
                    break;
                }
            }
        }
        return flag;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (receiver != null) {
            unregisterReceiver(receiver);
        }

        LogUtil.i(TAG, "onDestroy()");
        enabled = false;
        stopForeground(true);
        thread = null;
    }

    /**
     * Notification 点击广播
     */
    public class NotificationBroadcaseReceiver extends BroadcastReceiver {
        private NotificationBroadcaseReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (TextUtils.equals(intent.getAction(), NOTIFICATION_ACTION)) {
                LogUtil.i(TAG, "notification clicked");
                Activity activity = ActivityManager.getInstance().getCurrentActivity();
                LogUtil.i(TAG,"current activity : " + activity);
                // With no tracked activity, or with the meeting screen itself on top,
                // MeetingActivity is started with FLAG_ACTIVITY_NEW_TASK because the start comes
                // from a non-activity context. Any other current activity is brought to the front
                // instead.
                if (activity == null || activity instanceof MeetingActivity) {
                    //启动会议界面
                    Intent meetingIntent = new Intent(context, MeetingActivity.class);
                    meetingIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(meetingIntent);
                } else {
                    //启动最上层的自身 Activity
                    ActivityUtils.bringToFront(context);
                }
            }
        }
    }
}
