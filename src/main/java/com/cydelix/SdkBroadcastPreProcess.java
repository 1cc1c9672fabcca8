package com.cydelix;

import android.os.Process;

import com.cydelix.net.utils.LogUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * Catches the process's runtime messages: between start() and stop() the system log lines of this
 * process are copied into runtime.log under the SDK's log path.
 */
public class SdkBroadcastPreProcess {
    public static final String TAG = "SdkBroadcastPreProcess";
    public java.lang.Process logcat;
    public Thread reader;

    public synchronized void start() {
        if (logcat != null) {
            return;
        }
        try {
            logcat = Runtime.getRuntime().exec(new String[]{"logcat", "-v", "time", "--pid=" + Process.myPid()});
        } catch (IOException e) {
            LogUtil.w(TAG, "runtime messages not caught: " + e.getMessage());
            return;
        }
        final java.lang.Process source = logcat;
        reader = new Thread(new Runnable() {
            @Override
            public void run() {
                File dir = new File(TangSdkApp.getLogPath());
                dir.mkdirs();
                try (BufferedReader in = new BufferedReader(new InputStreamReader(source.getInputStream()));
                     FileWriter out = new FileWriter(new File(dir, "runtime.log"), true)) {
                    String line;
                    while ((line = in.readLine()) != null) {
                        out.write(line);
                        out.write('\n');
                        out.flush();
                    }
                } catch (IOException e) {
                    LogUtil.w(TAG, "runtime messages stopped: " + e.getMessage());
                }
            }
        }, TAG);
        reader.setDaemon(true);
        reader.start();
    }

    public synchronized void stop() {
        if (logcat != null) {
            logcat.destroy();
            logcat = null;
            reader = null;
        }
    }
}
