// Stand-in for the sandbox engine's media-scanner service interface (native side): the apps of the sandbox
// ask the controller's scanner to scan a file, optionally with a listener. Calls within the process only.
package com.gardatia.wrapper.binder.media;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

public interface IMediaScannerService extends IInterface {
    String DESCRIPTOR = "com.gardatia.wrapper.binder.media.IMediaScannerService";

    void scanFile(String path, String mimeType);

    void requestScanFile(String path, String mimeType, IMediaScannerListener listener);

    abstract class Stub extends Binder implements IMediaScannerService {
        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
