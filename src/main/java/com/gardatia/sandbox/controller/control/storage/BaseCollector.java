package com.gardatia.sandbox.controller.control.storage;

import android.text.TextUtils;

import com.gardatia.emm.uunetprotocol.base.SqlUtils;
import com.gardatia.sandbox.controller.UUSandboxLog;
import com.gardatia.sandbox.controller.control.SandboxManager;
import com.gardatia.sandbox.controller.control.app.AppActions;
import com.gardatia.sandbox.controller.control.chat.ChatSyncManager;
import com.gardatia.sandbox.controller.infrastructure.DbHelperHolder;
import com.gardatia.sandbox.controller.util.FileUtils;

import java.io.File;
import java.io.IOException;

public abstract class BaseCollector {

    public static String swapStores(File oldDir, File newDir, File oldDb, File newDb, File switchFile) {
        DbHelperHolder.remove(oldDb.getAbsolutePath());
        DbHelperHolder.remove(newDb.getAbsolutePath());

        if (oldDir.isFile()) {
            if (!FileUtils.deleteFileHard(oldDir)) {
                return null;
            }
        } else if (oldDir.isDirectory()) {
            if (!FileUtils.deleteDirectoryHard(oldDir)) {
                return null;
            }
        }

        if (!newDir.exists()) {
            return null;
        } else if (newDir.isDirectory()) {
            File[] subFiles = newDir.listFiles();
            if (subFiles.length == 0) {
                return null;
            }
        }

        boolean success = false;
        if (switchFile.exists()) {
            success = switchFile.delete();
        } else {
            try {
                success = switchFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        if (!success) {
            return null;
        }
        UUSandboxLog.d("BaseCollector", newDir.getAbsolutePath());
        return newDir.getAbsolutePath();
    }

    public static String swapStoresInDir(String folderA, String folderB, String knobName) {
        File rootDir = SandboxManager.getInstance().getImportDir();
        if (rootDir == null) {
            return null;
        }
        File knob = new File(rootDir, knobName);
        String oldName, newName;
        if (knob.exists()) {
            oldName = folderA;
            newName = folderB;
        } else {
            oldName = folderB;
            newName = folderA;
        }
        File oldDir = new File(rootDir, oldName);
        File newDir = new File(rootDir, newName);
        return swapStores(oldDir, newDir, oldDir, newDir, knob);
    }

    public static boolean clearAllDatabases() {
        String urlDbName = UrlRecordCollector.getDbName();
        if (!TextUtils.isEmpty(urlDbName)) {
            SqlUtils.deleteDatabase(new File(urlDbName));
        }
        String keywordDbName = KeywordCollector.getKeywordDbName();
        if (!TextUtils.isEmpty(keywordDbName)) {
            SqlUtils.deleteDatabase(new File(keywordDbName));
        }
        String behaviorDbName = BehaviorRecordStore.getDbName();
        if (!TextUtils.isEmpty(behaviorDbName)) {
            SqlUtils.deleteDatabase(new File(behaviorDbName));
        }

        for (String pkgName : AppActions.getUserAppPackages()) {
            String dbPath = ChatSyncManager.chatDbPath(pkgName);
            if (TextUtils.isEmpty(dbPath)) {
                continue;
            }
            File file = new File(dbPath);
            if (file.isFile()) {
                SqlUtils.deleteDatabase(file);
            } else if (file.isDirectory()) {
                FileUtils.deleteDirectory(file);
            }
        }
        return true;
    }
}
