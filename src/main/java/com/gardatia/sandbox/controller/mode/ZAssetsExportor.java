package com.gardatia.sandbox.controller.mode;

import android.content.Context;
import android.text.TextUtils;

import com.gardatia.sandbox.controller.update.EngineManager;
import com.gardatia.sandbox.controller.update.ZipExtracter;
import com.gardatia.sandbox.controller.util.AssetsUtil;
import com.gardatia.sandbox.controller.util.FileUtils;
import com.gardatia.sandbox.controller.util.ZFileLock;
import com.gardatia.sandbox.controller.utility.AppEnv;

import java.io.File;

public class ZAssetsExportor {

    public final String mPath;

    public ZAssetsExportor() {
        mPath = AppEnv.getSelfControlAssetsPath();
    }

    public void export(Context context, String srcApkPath) {
        // A file lock keeps concurrent processes from exporting at the same time
        File dstDir = null;
        File tmpDstDir = null;
        File bakDir = null;
        ZFileLock lock = null;
        try {
            dstDir = new File(mPath);

            //判断下资源是否被更新
            long newTime = new File(srcApkPath).lastModified();
            long oldTime = dstDir.lastModified();
            if (newTime == oldTime) {
                return;
            }

            lock = new ZFileLock(AppEnv.getSelfControlPath());
            lock.lock();

            //双重检查
            oldTime = dstDir.lastModified();
            if (newTime == oldTime) {
                return;
            }

            String parent = dstDir.getParent();
            long time = System.currentTimeMillis();
            tmpDstDir = new File(parent, String.format("%d_tmp1", time));
            if (!AssetsUtil.exportFiles(context, "libuusafe", tmpDstDir)) {
                return;
            }
            if (!exportSubFiles(tmpDstDir)) {
                return;
            }

            if (dstDir.exists()) {
                bakDir = new File(parent, String.format("%d_tmp2", time));
                dstDir.renameTo(bakDir);
            }

            tmpDstDir.renameTo(dstDir);
            int errCode = EngineManager.updateFromAssets();
            if (errCode != 0) {
                throw new RuntimeException("export engine fail: " + errCode);
            }

            // Take over the source's modification time so the next call can skip an unchanged export
            dstDir.setLastModified(newTime);

        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            if (lock != null) {
                lock.unlock();
            }
            if (tmpDstDir != null) {
                FileUtils.delete(tmpDstDir);
            }
            if (bakDir != null) {
                FileUtils.delete(bakDir);
            }
        }
    }

    public String getFileApkCore() {
        return mPath + File.separator + "libuusafe.c" + ".apk";
    }
    public String getFileUdbServer() {
        return mPath + File.separator + "libuusafe.s" + ".udb";
    }

    public String getJsonUdbServer() {
        return doCipher(getFileUdbServer());
    }

    public String getFileProtectConfig() {
        return mPath + File.separator + "libuusafe.pc" + ".udb";
    }

    public String getJsonProtectConfig() {
        return doCipher(getFileProtectConfig());
    }

    public String getFileUdb(String name, String pkg) {
        StringBuilder builder = new StringBuilder();
        builder.append(mPath).append(File.separator).append(name);
        int len = builder.length();
        int chk = pkg.hashCode();
        int cnt = pkg.length();
        builder.append('-').append(String.format("%x", chk)).append(String.format("%x", cnt));
        String path = builder.toString();
        if (!new File(path).exists()) {
            builder.setLength(len);
            path = builder.toString();
        }
        return path;
    }

    public String getJsonUdbPermit(String pkg) {
        String json = doCipher(getFileUdb("libuusafe.p" + ".udb", pkg));
        if (!TextUtils.isEmpty(json)) {
            return json.replace("uu-pkg-uu", pkg);
        }
        return null;
    }

    public String getJsonUdbDefPermit(String pkg) {
        String json = doCipher(getFileUdb("libuusafe.p.def" + ".udb", pkg));
        if (!TextUtils.isEmpty(json)) {
            return json.replace("uu-pkg-uu", pkg);
        }
        return null;
    }

    public String getJsonUdbLogin(String pkg) {
        return doCipher(getFileUdb("libuusafe.a" + ".udb", pkg));
    }

    public String getJsonUdbCompatiblePermit(String pkg) {
        return doCipher(getFileUdb("libuusafe.cp" + ".udb", pkg));
    }

    private String doCipher(String filename) {

        byte[] buf = FileUtils.readBytes(new File(filename));
        if (buf == null) {
            return null;
        }

        // XOR every byte with a key derived from the file length
        try {
            int k = 0x20130916 + buf.length;
            for (int i = 0; i < buf.length; ++i) {
                buf[i] ^= k;
            }
            return new String(buf, "UTF-8");
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return null;
    }

    private boolean exportSubFiles(File dstDir) {
        File dstGardatiaZip = new File(dstDir, "libuusafe.u.zip");
        int result = ZipExtracter.extract(dstGardatiaZip.getAbsolutePath(), dstDir.getAbsolutePath(), new ZipExtracter.IZipExtracter() {
            @Override
            public void onError(int i, Throwable throwable) {
                throwable.printStackTrace();
            }

            @Override
            public void onExtractEnd(String relativePath, File file, long progress) {
            }

            @Override
            public String onExtractStart(String relativePath) {
                return relativePath;
            }
        });
        dstGardatiaZip.delete();
        return result == 0;
    }
}
