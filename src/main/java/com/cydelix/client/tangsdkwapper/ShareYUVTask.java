/*
 * Pulls frames from an external stream source into a direct buffer and feeds them to the
 * conference video session as external video. The constructor sizes the buffer and registers as
 * the source's listener, and onPreExecute opens the stream over TCP. onStreamViewEvent(1) hands
 * the buffer to the source and, after 200 ms, sets readBuffer so that doInBackground starts
 * copying frames. startView and readBuffer are volatile because threads other than the background
 * loop write them.
 */
package com.cydelix.client.tangsdkwapper;

import android.os.AsyncTask;
import android.util.Log;

import com.brisavio.streamview.AmbaStreamListener;
import com.brisavio.streamview.AmbaStreamSource;
import com.cydelix.client.callbackBean.CbVideoPropertyChanged;
import com.cydelix.net.utils.LogUtil;

import java.nio.ByteBuffer;

public class ShareYUVTask extends AsyncTask implements AmbaStreamListener {
    public final static String TAG = "YUVTask";

    public int videoWidth = 1280;
    public int videoHeight = 720;
    public int BUFFER_SIZE = (int) (videoWidth * videoHeight * 1.5);
    public ByteBuffer mDirectBuffer;
    public String ip = "192.168.2.25";

    public volatile boolean readBuffer = false;
    public volatile boolean startView = true;


    public ShareYUVTask(int videoWidth, int videoHeight, String ip) {

        this.videoWidth = videoWidth;
        this.videoHeight = videoHeight;
        // Buffer size is width times height times 1.5; e.g. 1280x720 gives 1382400 bytes, the
        // length copied per frame.
        BUFFER_SIZE = (int) (videoWidth * videoHeight * 1.5);
        mDirectBuffer = ByteBuffer.allocateDirect(BUFFER_SIZE);
        AmbaStreamSource.setListener(this);
        this.ip = ip;

    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public void stopView() {
        LogUtil.i(TAG, "stopView()");
        // startView is only cleared while frames are flowing; callers also cancel the task, so
        // otherwise the loops end through isCancelled.
        if (readBuffer) {
            startView = false;
            readBuffer = false;
        }
        mDirectBuffer.clear();
    }

    public boolean isRunning() {
        return startView;
    }

    public boolean isSharing() {
        return readBuffer;
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
        String url  = "tcp://" + ip + ":8001";
        AmbaStreamSource.startWifi(url);
    }

    @Override
    public Object doInBackground(Object[] objects) {

        VideoSession videoSession = MainBusiness.getInstance().getVideoSession();
        if (null != videoSession) {
            try {
                // The outer loop idles in 200 ms waits until readBuffer is set; the inner loop
                // sends one frame per 33 ms wait.
                while (startView && !isCancelled()) {
                    while (readBuffer && !isCancelled()) {
                        int length = BUFFER_SIZE;
                        byte[] data = new byte[length];
                        mDirectBuffer.get(data);
                        videoSession.setExternalData(length, data, videoWidth, videoHeight, 0);
                        // clear resets the position to zero so the next get reads the frame from
                        // the start of the buffer.
                        mDirectBuffer.clear();
                        synchronized (this) {
                            wait(33);
                        }
                    }
                    synchronized (this) {
                        wait(200);
                    }
                }
            } catch (InterruptedException e) {
                // interrupted: fall through to stop the stream
            } finally {
                // The finally block stops the stream whether the loop ends by flag, cancellation
                // or interruption.
                LogUtil.i(TAG, "--> stop wifi");
                AmbaStreamSource.stopWifi();

            }


        }
        return null;
    }

    @Override
    public void onStreamViewEvent(int i) {
        Log.i("ffmpegtest", "--> onStreamViewEvent, i=" + i);
        if (1 == i) {
            if (startView) {
                AmbaStreamSource.setBuffer(mDirectBuffer);
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        //延迟200毫秒再读取数据，否则一开始的数据会出现黑屏
                        try {
                            Thread.sleep(200);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        readBuffer = true;
                        // A property change for the local user's video instance tells listeners
                        // that data is ready.
                        long videoInstanceId = MainBusiness.getInstance().getVideoInstanceId(MainBusiness.getInstance().getconfMyUserId());
                        MainBusiness.getInstance().broadcastMedia("onCbVideoInstancePropertyChanged", new CbVideoPropertyChanged("showdataready", MainBusiness.getInstance().getconfMyUserId(), videoInstanceId, 0, 1));
                    }

                }).start();
            }
        }
    }

    @Override
    public void testReceive(byte[] bytes) {

    }
}
