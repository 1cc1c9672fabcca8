/*
 * Detects changes to the hosts file by comparing a hash with a stored baseline and reporting to a
 * listener. Every file event, plus one at construction, posts a check to CheckHandler after 200
 * ms. The handler hashes the file, loads the saved snapshot on first use, and updates it through
 * HostsSnapshot.updateHash. The snapshot is marshalled through a Parcel and written to a private
 * app directory and to external storage, and the private copy is read first.
 */
package com.gardatia.sandbox.controller.control.protect;

import android.content.Context;
import android.os.Environment;
import android.os.FileObserver;
import android.os.Handler;
import android.os.Message;
import android.os.Parcel;
import android.provider.Settings;
import android.text.TextUtils;

import com.gardatia.sandbox.controller.ntv.NativeCall;
import com.gardatia.sandbox.controller.util.FileUtils;
import com.gardatia.sandbox.controller.utility.AppEnv;
import com.gardatia.sandbox.controller.utility.DigestUtil;

import java.io.File;

public class HostsWatcher extends FileObserver {
    /**
     * When null, the handler skips hashing entirely.
     */
    public final HostsListener listener;
    public Handler handler = null;
    /**
     * Both paths end in the string a native call returns for the Android ID. They stay null if
     * constructor setup throws.
     */
    public String primaryPath = null;
    public String sharedPath = null;
    public HostsSnapshot snapshot = null;

    public class HostsSnapshot {
        /**
         * updateHash sets baseline only when it is empty; current follows the latest hash.
         */
        public String baseline = null;
        public String current = null;

        private HostsSnapshot() {

        }

        public boolean isLoaded() {
            return !TextUtils.isEmpty(baseline) && !TextUtils.isEmpty(current);
        }

        /**
         * Returns true only for a non-empty hash that differs from current, and the first hash
         * seeds both fields and returns false. Example: with current A, the hash B returns true
         * and sets current to B; a later B returns false.
         */
        public boolean updateHash(String newHash) {
            if (TextUtils.isEmpty(newHash)) {
                // Not detected.
                return false;
            }
            if (TextUtils.isEmpty(baseline)) {
                // Never initialized.
                baseline = newHash;
                current = newHash;
                return false;
            }
            if (newHash.equals(current)) {
                // Nothing has changed.
                return false;
            }
            // Notify hosts change event.
            current = new String(newHash);
            return true;
        }

        public void readFromParcel(Parcel in) {
            // Data without version 1 leaves both fields untouched, so the next hash seeds the
            // baseline again.
            if (in.readInt() != 1) {
                return;
            }
            baseline = in.readString();
            current = in.readString();
        }

        public void writeToParcel(Parcel out) {
            out.writeInt(1);                    // Version number
            out.writeString(baseline);
            out.writeString(current);
        }
    }

    public class CheckHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    File f = new File("/etc/hosts");
                    if (f.exists()) {
                        if ((null != listener) && detectHostsChange()) {
                            listener.onHostsChanged();
                        }
                    } else {
                        // arg1 counts the attempts while the file is missing. Attempt 1 retries
                        // after 400 ms, attempt 2 after 600 ms, and attempt 3 stops.
                        if (msg.arg1 < 3) {
                            msg.arg1++;
                            scheduleMessage(1, msg.arg1, 200 * msg.arg1);
                        }
                    }
                    break;
            }
        }
    }

    private void scheduleMessage(int msgWhat, int msgArg1, int delay) {
        if (null != handler) {
            Message msg = Message.obtain();
            msg.what = msgWhat;
            msg.arg1 = msgArg1;
            handler.sendMessageDelayed(msg, delay);
        }
    }

    /**
     * The do/while(false) lets the primary copy win. The shared copy is used only when the primary
     * is missing or has 10 bytes or fewer, and it is then copied to the primary. Exceptions are
     * printed and leave the snapshot as it was.
     */
    private void loadSnapshot(HostsSnapshot hs) {
        Parcel p = null;
        try {
            do {
                byte[] data = FileUtils.readBytes(primaryPath);
                if ((null != data) && (data.length > 10)) {
                    // Data valid, use it.
                    p = Parcel.obtain();
                    p.unmarshall(data, 0, data.length);
                    p.setDataPosition(0);   // Do not forget to reset position
                    // Read hosts hash to snapshot
                    hs.readFromParcel(p);
                    break;
                }

                data = FileUtils.readBytes(sharedPath);
                if ((null != data) && (data.length > 10)) {
                    // Shared data available, copy to primary.
                    FileUtils.writeBytes(primaryPath, data);

                    p = Parcel.obtain();
                    p.unmarshall(data, 0, data.length);
                    p.setDataPosition(0);   // Do not forget to reset position
                    // Read hosts hash to snapshot
                    hs.readFromParcel(p);
                    break;
                }
            } while (false);
        } catch (Throwable t) {
            t.printStackTrace();
        } finally {
            if (p != null) {
                p.recycle();
                p = null;
            }
        }
    }

    /**
     * Writes the same marshalled bytes to both paths, so loadSnapshot can rebuild the primary copy
     * from the shared one.
     */
    private void saveSnapshot(HostsSnapshot hs) {
        Parcel p = null;
        try {
            p = Parcel.obtain();
            hs.writeToParcel(p);
            byte[] data = p.marshall();

            FileUtils.writeBytes(primaryPath, data);
            FileUtils.writeBytes(sharedPath, data);
        } catch (Throwable t) {
            t.printStackTrace();
        } finally {
            if (p != null) {
                p.recycle();
                p = null;
            }
        }
    }

    private boolean detectHostsChange() {
        // The snapshot is loaded lazily, so a saved baseline is in place before the fresh hash is
        // compared with it.
        if (!snapshot.isLoaded()) {
            loadSnapshot(snapshot);
        }

        String tmpHash = null;

        try {
            String hostsMd5 = DigestUtil.md5OfFile(new File("/etc/hosts"));
            if (!TextUtils.isEmpty(hostsMd5)) {
                // The MD5 passes through a native call, and the string it returns is what gets
                // stored. If hashing throws, tmpHash stays null and updateHash reports no change.
                tmpHash = (String) NativeCall.v(11, hostsMd5);
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }

        final boolean hadBaseline = !TextUtils.isEmpty(snapshot.baseline);
        final boolean detected = snapshot.updateHash(tmpHash);
        // Saves on a real change, and also on the run that first seeded the baseline, so the seed
        // survives restarts.
        if (detected || (!hadBaseline && snapshot.isLoaded())) {
            // Still need to update the latest snapshot version.
            saveSnapshot(snapshot);
        }

        return detected;
    }

    public HostsWatcher(HostsListener cb) {
        super("/etc/hosts", FileObserver.ALL_EVENTS);

        snapshot = new HostsSnapshot();

        listener = cb;

        try {
            Context ctx = AppEnv.getContext();
            String android_id = (String) NativeCall.v(12,
                Settings.Secure.getString(
                    AppEnv.getContext().getContentResolver(),
                    Settings.Secure.ANDROID_ID
                ));
            primaryPath = ctx.getDir("gardatia", Context.MODE_PRIVATE).getAbsolutePath() +
                java.io.File.separator + android_id;
            sharedPath = new File(Environment.getExternalStorageDirectory(),
                android_id).getAbsolutePath();

            // The no-argument Handler binds to the constructing thread's Looper. Without one it
            // throws, and the catch leaves handler null so no checks are posted.
            handler = new CheckHandler();
        } catch (Throwable t) {
            t.printStackTrace();
        }

        // Queues the first check so that a baseline exists before any file event.
        onEvent(0, null);   // Schedule initial detection message
    }

    @Override
    public void onEvent(int event, String path) {
        // Schedule detection message
        scheduleMessage(1, 1, 200); // Delay 200ms.
    }

    public interface HostsListener {
        void onHostsChanged();
    }
}
