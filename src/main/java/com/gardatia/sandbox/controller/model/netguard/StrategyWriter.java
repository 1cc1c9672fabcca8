/*
 * Writes a text file of records, one per line, each an integer record type followed by
 * comma-separated values in their toString form. open must run first: it creates missing parent
 * directories, truncates the file and writes a type 9 record holding the URL category database
 * path. A failed write is swallowed per record, so the following lines are still attempted.
 */
package com.gardatia.sandbox.controller.model.netguard;

import com.gardatia.emm.uunetprotocol.ProtocolType;
import com.gardatia.sandbox.controller.UUSandboxLog;
import com.gardatia.sandbox.controller.control.storage.AppDbPaths;
import com.gardatia.sandbox.controller.util.FileUtils;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;

/**
 * 按行写入以逗号分隔的网络策略记录
 */
public class StrategyWriter {

    public File file;
    public BufferedWriter writer;

    public StrategyWriter(String file) {
        this.file = new File(file);
    }

    public void open() throws FileNotFoundException {
        File parentFile = file.getParentFile();
        if (!parentFile.exists()) {
            parentFile.mkdirs();
        }

        // The OutputStreamWriter has no charset argument, so the platform default is used.
        writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(file, false)));

        writeRecord(9, AppDbPaths.getProtocolDbPath(ProtocolType.UrlCateg));
    }

    private void writeRecord(int order, Object... params) {
        try {
            StringBuilder builder = new StringBuilder();
            builder.append(order);
            for (Object param : params) {
                builder.append(',').append(param);
            }
            writer.write(builder.toString());
            writer.newLine();
        } catch (Throwable r) {
            if (UUSandboxLog.DEBUG) r.printStackTrace();
        }
    }

    public void writeUrlHash(long h1, long h2, int t) {
        int order;
        // Maps t to record types 5 to 8 and any other t to 0. Long.toHexString writes hashes
        // unsigned, so -1 appears as ffffffffffffffff.
        if (t == 10005) {
            order = 5;
        } else if (t == 10006) { //preset
            order = 6;
        } else if (t == 10007) { //white
            order = 7;
        } else if (t == 10008) { //black
            order = 8;
        } else {
            order = 0;
        }
        writeRecord(order, Long.toHexString(h1), Long.toHexString(h2));
    }

    public void writeAppRule(String pkg, int uid, int flag) {
        // Produces a line such as "4,<pkg>,10123,10000".
        writeRecord(4, pkg, uid, flag);
    }

    public void writeAppFlag(String cat, int id, boolean allow) {
        // Produces "3,<label>,<id>,1" when allowed and "...,0" otherwise.
        writeRecord(3, cat, id, allow ? 1 : 0);
    }

    public void writeDefaultRule(boolean allow) {
        writeRecord(1, allow ? 1 : 0);
    }

    public void close() {
        // Closing the BufferedWriter also flushes records still in its buffer.
        FileUtils.closeQuietly(writer);
    }

    public void writeSelectedFlag(boolean b) {
        writeRecord(2, b ? 1 : 0);
    }
}
