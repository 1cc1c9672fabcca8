/*
 * Keeps a rule file on disk and a lazily parsed NetStrategy cache in memory. load and update both
 * parse the file on first use; before parsing, they move a legacy file from the "netmonitor"
 * private directory if the target file is missing, and update then writes the whole strategy back
 * as JSON. setPath, setDaoFile and clearDaoFile change or replace the file and drop the cache, so
 * the next access reparses. setPath must run first: until destFile is set, load returns null and
 * update returns false.
 */
package com.gardatia.emm.uunetprotocol.dao;

import android.content.Context;
import android.util.JsonReader;
import android.util.JsonWriter;
import android.util.Log;

import com.gardatia.emm.uunetprotocol.base.IOUtils;
import com.gardatia.emm.uunetprotocol.base.MutableDao;
import com.gardatia.emm.uunetprotocol.vpn.NetKey;
import com.gardatia.emm.uunetprotocol.vpn.NetStrategy;
import com.gardatia.emm.uunetprotocol.vpn.RuleItem;
import com.gardatia.sandbox.controller.UUSandboxLog;
import com.gardatia.sandbox.controller.util.FileUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;

public class VpnDao implements MutableDao {
    public static final String TAG = "VpnDao";

    public Context ctx;
    /**
     * Volatile so a reader outside the lock sees a strategy published by another thread; null
     * means not yet parsed and forces the next access to reparse destFile.
     */
    public volatile NetStrategy netStrategy;
    public File destFile;

    public VpnDao(Context ctx) {
        this.ctx = ctx;
    }

    /**
     * Returns the rule for netKey, or null when no path is set; a missing file is swallowed, so a
     * freshly constructed NetStrategy is cached and queried instead.
     */
    public RuleItem load(NetKey netKey) {
        NetStrategy strategy = this.netStrategy;
        if (strategy == null) {
            synchronized (this) {
                if (this.destFile == null) {
                    return null;
                }

                // Migration must precede the read so a rule file left in the old directory is
                // picked up on the first access.
                migrateOldRuleFile();

                strategy = new NetStrategy();
                try {
                    strategy.readJson(new JsonReader(new FileReader(this.destFile)));
                } catch (FileNotFoundException e) {
                }
                this.netStrategy = strategy;
            }
        }

        return strategy.getRuleItem(netKey);
    }

    /**
     * Acts only when destFile is absent; a failed rename leaves both files in place and is visible
     * only in the debug log.
     */
    private void migrateOldRuleFile() {
        if (!this.destFile.exists()) {
            // Migrate the rule file from the old private directory if present
            File oldFile = getOldRuleFile(this.ctx);
            boolean exist = oldFile.exists();
            boolean rename = false;

            if (exist) {
                rename = oldFile.renameTo(this.destFile);
            }

            if (UUSandboxLog.DEBUG) {
                UUSandboxLog.d(TAG, "exist:"+exist+"\trename:"+rename);
            }
        }
    }

    /**
     * Returns true once the strategy, with ruleItem merged in, has been written to destFile; any
     * exception from parsing, merging or writing yields false.
     */
    public boolean update(RuleItem ruleItem) {
        JsonWriter writer = null;

        boolean result;
        try {
            if (this.netStrategy == null) {
                synchronized (this) {
                    if (this.destFile == null) {
                        return false;
                    }

                    migrateOldRuleFile();

                    NetStrategy strategy = new NetStrategy();
                    try {
                        strategy.readJson(new JsonReader(new FileReader(this.destFile)));
                    } catch (FileNotFoundException e) {
                    }
                    this.netStrategy = strategy;
                }
            }

            // Merge and write share one lock so two updates cannot interleave their output in the
            // file.
            synchronized (this) {
                this.netStrategy.updateRuleItem(ruleItem);
                File destFileDir = this.destFile.getParentFile();
                // If the parent directory cannot be created nothing is written and false is
                // returned, although the in-memory strategy already holds the change.
                if (destFileDir.isDirectory() || destFileDir.mkdirs()) {
                    writer = new JsonWriter(new FileWriter(this.destFile));
                    this.netStrategy.writeJson(writer);
                    writer.flush();
                    return true;
                }

                result = false;
            }
        } catch (Throwable e) {
            e.printStackTrace();
            return false;
        } finally {
            // Runs on every exit, including the early return of true, so the writer is closed in
            // all cases.
            IOUtils.closeQuietly(writer);
        }

        return result;
    }

    /**
     * Dropping the cache here makes the next load read from the new path; a null path makes load
     * and update give up.
     */
    @Override
    public void setPath(String path) {
        synchronized (this) {
            if (path == null) {
                this.destFile = null;
            } else {
                this.destFile = new File(path);
            }

            this.netStrategy = null;
        }
    }

    @Override
    public boolean setDaoFile(File source) {
        if (source == null) {
            return this.clearDaoFile();
        } else {
            // The source is checked before copying so content that NetStrategy rejects never
            // overwrites the current file.
            if (!NetStrategy.validate(source)) {
                Log.e(TAG, "set File failed:"+source);
                return false;
            }

            synchronized (this) {
                try {
                    // The cache is cleared only after the copy succeeds, so a failed copy keeps
                    // serving the previously parsed strategy.
                    FileUtils.copyFile(source, this.destFile, false, false);
                    this.netStrategy = null;
                    return true;
                } catch (Throwable e) {
                    return false;
                }
            }
        }
    }

    @Override
    public boolean clearDaoFile() {
        synchronized (this) {
            if (this.destFile != null) {
                // The result of delete is not checked; the method reports true either way.
                this.destFile.delete();
            }
            this.netStrategy = null;
            return true;
        }
    }

    public static File sOldRootDir = null;
    /**
     * The first context passed fixes the legacy directory for the rest of the process through the
     * static field.
     */
    public static File getPrivateDir(Context ctx) {
        if (sOldRootDir == null) {
            sOldRootDir = ctx.getDir("netmonitor", Context.MODE_PRIVATE);
        }
        return sOldRootDir;
    }

    public static File getOldRuleFile(Context ctx) {
        return new File(getPrivateDir(ctx), "rule");
    }
}
