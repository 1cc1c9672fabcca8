/*
 * Saves a response body stream to directory/fileName and reports progress while copying.
 * parseResponse creates the directory if it is missing, deletes any earlier file of that name,
 * then copies the stream in 8 KB chunks and hands a progress update to MainHandler after each
 * chunk. On any exception the partial file is deleted and the exception is rethrown; both streams
 * are closed in every case.
 */
package com.velnetec.platform.network.zhttp.base.callback;

import com.velnetec.platform.network.zhttp.base.HttpResponse;
import com.velnetec.platform.network.zhttp.base.utils.MainHandler;
import com.velnetec.platform.network.zhttp.base.utils.Util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * 文件下载
 */
public abstract class FileCallback extends CommonCallback<File> {
    public String directory;
    public String fileName;

    public FileCallback(String directory, String fileName) {
        this.directory = directory;
        this.fileName = fileName;
    }

    @Override
    public File parseResponse(HttpResponse response) throws Exception {
        File directoryF = new File(directory);
        if (!directoryF.exists()) {
            directoryF.mkdirs();
        }
        File file = new File(directoryF, fileName);
        if (file.exists()) {
            file.delete();
        }

        // The total comes from the response's length field; for a string-bodied response it is 0,
        // so no progress is reported.
        final long total = response.getBodyContentLength();

        long sum = 0;
        int len;
        byte[] buf = new byte[1024 * 8];

        InputStream inputStream = response.getBodyInputStream();
        FileOutputStream fileOutputStream = null;
        try {
            fileOutputStream = new FileOutputStream(file);

            while ((len = inputStream.read(buf)) != -1) {
                // count is a per-chunk final copy of the running total, so each posted Runnable
                // reports the bytes written up to its own chunk rather than whatever sum holds
                // when it later runs.
                final long count = sum + len;
                sum += len;
                fileOutputStream.write(buf, 0, len);
                MainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Fraction done, e.g. 16384 of 65536 bytes gives 0.25. If total is 0 or
                        // unknown (negative), no fraction can be computed, so none is reported.
                        if (total > 0) {
                            inProgress((count * 1.0f) / total, total);
                        }
                    }
                });
            }
            fileOutputStream.flush();

            return file;
        } catch (Exception e) {
            if (file.exists()) {
                file.delete();
            }
            throw e;
        } finally {
            Util.closeQuietly(inputStream);
            Util.closeQuietly(fileOutputStream);
        }
    }
}
