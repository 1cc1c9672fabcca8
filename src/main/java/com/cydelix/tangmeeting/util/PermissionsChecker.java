/*
 * Answers whether runtime permissions, and audio recording in particular, are available across
 * Android levels. lacksPermissions checks a set through ContextCompat. The two static audio
 * methods use checkSelfPermission when AndroidVersion reports Marshmallow. Otherwise they use
 * AppOpsManager.checkOp through reflection, and below KitKat they open the microphone to see
 * whether recording really starts. checkRecordAudioRecPerm also records in SharedUtils whether the
 * audio permission was asked before, and can request it from an Activity.
 */
package com.cydelix.tangmeeting.util;

import android.Manifest;
import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Binder;
import android.os.Build;
import android.util.Log;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.cydelix.net.utils.LogUtil;

import java.lang.reflect.Method;

/**
 * Desc: 检查权限
 */

public class PermissionsChecker {
    public Context mContext;

    public PermissionsChecker(Context context) {
        mContext = context.getApplicationContext();
    }

    // 判断权限集合
    public boolean lacksPermissions(String... permissions) {
        // Returns true at the first denied permission. An empty argument list returns false.
        for (String permission : permissions) {
            if (lacksPermission(permission)) {
                return true;
            }
        }
        return false;
    }

    // 判断是否缺少权限
    private boolean lacksPermission(String permission) {
        return ContextCompat.checkSelfPermission(mContext, permission) ==
                PackageManager.PERMISSION_DENIED;
    }

    public static boolean hasRecordAudioPerm(Context ctx) {
        boolean isGranted = true;
        if (AndroidVersion.hasMarshmallow()) {
            int result = ContextCompat.checkSelfPermission(ctx, Manifest.permission.RECORD_AUDIO);
            Log.d("tangphone", "--> permission check:" + result);
            isGranted = result != PackageManager.PERMISSION_DENIED;
        } else {
            if (AndroidVersion.hasKitkat()) {
                AppOpsManager appOps = (AppOpsManager) ctx
                        .getSystemService(Context.APP_OPS_SERVICE);
                Method method = null;
                try {
                    // checkOp(int, int, String) is looked up by reflection. If the lookup or the
                    // call throws, recording is reported as not granted.
                    method = AppOpsManager.class.getMethod("checkOp", int.class, int.class, String.class);
                    // 27 为录音对应的 AppOps 操作码
                    int mode = (int) method.invoke(appOps, 27, Binder.getCallingUid(), ctx.getApplicationContext().getPackageName());
                    Log.d("tangphone", "--> permission mode:" + mode);
                    // Only MODE_IGNORED counts as refused. MODE_ALLOWED, MODE_ERRORED and
                    // MODE_DEFAULT all pass.
                    isGranted = mode != AppOpsManager.MODE_IGNORED;
                } catch (Exception e) {
                    e.printStackTrace();
                    isGranted = false;
                }

            }

            // On KitKat and newer the app-ops answer is final. Only older devices reach the
            // recording probe below.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                return isGranted;
            }

            boolean isnull_record = false;
            // Probes with 44.1 kHz stereo 16-bit PCM. If startRecording puts the recorder into
            // RECORDSTATE_RECORDING, the microphone is usable.
            int bfsize = AudioRecord.getMinBufferSize(44100,
                    AudioFormat.CHANNEL_IN_STEREO, AudioFormat.ENCODING_PCM_16BIT);

            AudioRecord ar = new AudioRecord(MediaRecorder.AudioSource.MIC, 44100,
                    AudioFormat.CHANNEL_IN_STEREO, AudioFormat.ENCODING_PCM_16BIT, bfsize);

            try {
                ar.startRecording();
                if (ar.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING) {
                    isnull_record = false;
                } else {
                    isnull_record = true;
                }
                ar.stop();
                ar.release();
            } catch (IllegalStateException e) {
                ar.release();
                return false;
            }

            return isnull_record;
        }
        return isGranted;
    }

    /**
     * Once the permission has been asked before, this returns GRANTED or DENIED. On a first
     * Marshmallow+ check a missing permission gives DEFAULT, and if reqPermIfNotGranted is set and
     * ctx is an Activity, the system prompt is started with request code 11. The user's answer
     * reaches that activity's onRequestPermissionsResult, not this return value.
     */
    public static PermState checkRecordAudioRecPerm(Context ctx, boolean reqPermIfNotGranted) {
        PermState permState = PermState.DEFAULT;
        // Read from the audioPermAsked flag. It defaults to false, so a fresh install counts as a
        // first check.
        boolean notFirst = (boolean) SharedUtils.get(ctx, audioPermAsked, false);
        if (AndroidVersion.hasMarshmallow()) {
            int result = ContextCompat.checkSelfPermission(ctx, Manifest.permission.RECORD_AUDIO);
            boolean isGranted = result != PackageManager.PERMISSION_DENIED;
            if (!notFirst) {
                // first check perm
                LogUtil.i("tangphone", "--> first check perm");
                if (!isGranted) {
                    if (reqPermIfNotGranted && ctx instanceof Activity) {
                        Activity activity = (Activity) ctx;
                        ActivityCompat.requestPermissions(activity,
                                new String[]{Manifest.permission.RECORD_AUDIO},
                                11);
                        // The flag is set only when a request is actually made. With a
                        // non-Activity context or reqPermIfNotGranted false, later calls keep
                        // returning DEFAULT.
                        SharedUtils.put(ctx, audioPermAsked, true);
                    }
                    LogUtil.i("tangphone", "--> first check perm, denied");
                } else {
                    permState = PermState.GRANTED;
                    LogUtil.i("tangphone", "--> first check perm, granted");
                }
            } else {
                permState = isGranted ? PermState.GRANTED : PermState.DENIED;
            }
        } else {
            if (AndroidVersion.hasKitkat()) {
                AppOpsManager appOps = (AppOpsManager) ctx
                        .getSystemService(Context.APP_OPS_SERVICE);
                Method method = null;
                try {
                    method = AppOpsManager.class.getMethod("checkOp", int.class, int.class, String.class);
                    int mode = (int) method.invoke(appOps, 27, Binder.getCallingUid(), ctx.getApplicationContext().getPackageName());
                    // If reflection fails here, the state stays DEFAULT rather than DENIED, unlike
                    // hasRecordAudioPerm.
                    permState = mode == AppOpsManager.MODE_IGNORED ? PermState.DENIED : PermState.GRANTED;
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Below Marshmallow the asked flag is set without any prompt being shown.
                if (!notFirst) {
                    SharedUtils.put(ctx, audioPermAsked, true);
                }
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                return permState;
            }

            int bfsize = AudioRecord.getMinBufferSize(44100,
                    AudioFormat.CHANNEL_IN_STEREO, AudioFormat.ENCODING_PCM_16BIT);

            AudioRecord ar = new AudioRecord(MediaRecorder.AudioSource.MIC, 44100,
                    AudioFormat.CHANNEL_IN_STEREO, AudioFormat.ENCODING_PCM_16BIT, bfsize);

            try {
                ar.startRecording();
                permState = ar.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING ? PermState.GRANTED : PermState.DENIED;
                ar.stop();
                ar.release();
            } catch (IllegalStateException e) {
                ar.release();
                permState = PermState.DENIED;
            }

            if (!notFirst) {
                SharedUtils.put(ctx, audioPermAsked, true);
            }
        }
        return permState;
    }

    /**
     * Key in the TANG_DATA preferences file, read and written through SharedUtils, marking that
     * the audio permission has been asked.
     */
    private static final String audioPermAsked = "audioPermAsked";
}
