package com.gardatia.sandbox.controller.binder;

import android.annotation.TargetApi;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.ParcelFileDescriptor;

import com.gardatia.sandbox.controller.UUSandboxLog;

import java.io.File;
import java.io.IOException;

public class ProtocolFileOpener {

    @TargetApi(19)
    public static ParcelFileDescriptor openUriFile(Uri uri) {

        ParcelFileDescriptor target = null;
        try {
            String path = uri.getPath();
            // 去掉路径的前8个字符
            final File targetFile = new File(path.substring(8));
            target = ParcelFileDescriptor.open(targetFile, ParcelFileDescriptor.MODE_READ_ONLY, new Handler(Looper.getMainLooper()), new ParcelFileDescriptor.OnCloseListener() {
                @Override
                public void onClose(IOException e) {
                    if (e != null) {
                        UUSandboxLog.d("ProtocolFile", "ParcelFileDescriptor onClose error: " + e.getMessage());
                    }
                }
            });
        } catch (Throwable t) {
            UUSandboxLog.d("ProtocolFile", "create file error: " + t.getMessage());
        }
        return target;
    }
}
