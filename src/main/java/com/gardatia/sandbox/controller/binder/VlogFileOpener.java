package com.gardatia.sandbox.controller.binder;

import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.ParcelFileDescriptor;

import com.gardatia.emm.uunetprotocol.base.IOUtils;
import com.gardatia.sandbox.controller.UUSandboxLog;
import com.gardatia.sandbox.controller.update.EngineManager;
import com.gardatia.sandbox.controller.utility.AppEnv;

import java.io.File;
import java.io.FileWriter;

public class VlogFileOpener {

    public static ParcelFileDescriptor openLogFile(String pkgName, String tag) throws Exception {

        final File vlogFile = new File(com.gardatia.sandbox.controller.client.usercase.LoggerUC.getLogFilePath(pkgName, ".vlog"));
        final File vlogFileDir = vlogFile.getParentFile();

        if (!vlogFileDir.exists()) {
            vlogFileDir.mkdirs();
        }
        FileWriter vlogFileWriter = null;
        try {
            vlogFile.createNewFile();
            PackageInfo pkgInfo = AppEnv.getContext().getPackageManager().getPackageInfo(AppEnv.getPackageName(), 0);
            String versionName = pkgInfo.versionName;
            String versionCode = pkgInfo.versionName + "(" + pkgInfo.versionCode + ")";
            String packageName = AppEnv.getPackageName();
            vlogFileWriter = new FileWriter(vlogFile);
            vlogFileWriter.write("\n\n-----information----\n");
            vlogFileWriter.write("package" + "=" + packageName + "\n" +
                    "vername=" + versionName + "\n" +
                    "vercode=" + versionCode + "\n" +
                    "brand=" + Build.BRAND + "\n" +
                    "cpu_abi=" + Build.CPU_ABI + "\n" +
                    "device=" + Build.DEVICE + "\n" +
                    "display=" + Build.DISPLAY + "\n" +
                    "hardware=" + Build.BRAND + "\n" +
                    "manufacturer=" + Build.MANUFACTURER + "\n" +
                    "model=" + Build.MODEL + "\n" +
                    "release=" + Build.VERSION.RELEASE + "\n" +
                    "sdk=" + Build.VERSION.SDK_INT + "\n" +
                    "buildno=" + 0 + "\n" +
                    "soversion=" + EngineManager.getLocalVer() + "\n" +
                    "uid=" + 0 + "\n\n"
            );
        } catch (Throwable t) {
            UUSandboxLog.d("OpenFile", "create file error: " + t.getMessage());
        } finally {
            IOUtils.closeQuietly(vlogFileWriter);
        }
        return ParcelFileDescriptor.open(vlogFile, ParcelFileDescriptor.MODE_APPEND | ParcelFileDescriptor.MODE_WRITE_ONLY);
    }
}
