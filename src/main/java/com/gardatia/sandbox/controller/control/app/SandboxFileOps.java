/*
 * Thin helpers that run file operations inside a sandboxed app. Each builds an ActionFile with a
 * command type and optional source and destination paths, sends it to the named app through
 * ActionSender, and reads the ProtocolResult. Most boolean helpers report success only for a
 * non-null result with error code 0. statFile and checkAccess instead throw IOException with the
 * result's message, or a fixed message when no result came back. Erasing runs asynchronously
 * through ActionSessionManager, and its outcome is broadcast as a progress intent rather than
 * returned.
 */
package com.gardatia.sandbox.controller.control.app;

import android.content.Intent;

import com.gardatia.emm.sandboxprotocol.app.model.action.ActionErase;
import com.gardatia.emm.sandboxprotocol.app.model.action.ActionFile;
import com.gardatia.emm.sandboxprotocol.protocol.ProtocolResult;
import com.gardatia.sandbox.controller.binder.ActionSender;
import com.gardatia.sandbox.controller.utility.AppEnv;

import java.io.IOException;

/**
 * 沙盒文件操作的公共接口
 */
public class SandboxFileOps {

    /**
     * 执行文件操作的简便接口
     *
     * @param appName 应用名
     * @param cmd     文件操作命令
     * @return 命令执行后的返回结果
     */
    public static ProtocolResult execFileCommand(String appName, ActionFile.FileCommandType cmd) {
        // Commands that need no paths pass null for both source and destination.
        return execFileCommand(appName, cmd, null, null);
    }

    public static ProtocolResult execFileCommand(String appName, ActionFile.FileCommandType cmd, String src) {
        return execFileCommand(appName, cmd, src, null);
    }


    /**
     * 执行文件操作的简便接口
     *
     * @param appName 应用名
     * @param cmd     文件操作命令
     * @param src     来源文件
     * @param des     目标文件
     * @return 命令执行后的返回结果
     */
    public static ProtocolResult execFileCommand(String appName, ActionFile.FileCommandType cmd, String src, String des) {
        // appName serves as both the action's target and the ActionSender destination.
        ActionFile file = new ActionFile(appName);
        file.setType(cmd);
        file.setSrc(src);
        file.setDes(des);

        return ActionSender.send(appName, file);
    }


    public static void sendProgress(String pkgName, String event, int progress) {
        sendProgressBroadcast(pkgName, event, progress);
    }


    /**
     * Reports only whether the command succeeded; any data carried back in the result is not read
     * here.
     */
    public static boolean fetchAppInfo(String appName) {
        ProtocolResult result = execFileCommand(appName, ActionFile.FileCommandType.EFile_GetAppInfo);

        return result != null && result.getErrorCode() == 0;
    }

    public static boolean copyFile(String pkgName, String src, String des) {
        ProtocolResult result = execFileCommand(pkgName, ActionFile.FileCommandType.EFile_Copy, src, des);

        return result != null && result.getErrorCode() == 0;
    }

    public static boolean moveFile(String pkgName, String src, String des) {
        ProtocolResult result = execFileCommand(pkgName, ActionFile.FileCommandType.EFile_Move, src, des);

        return result != null && result.getErrorCode() == 0;
    }


    public static boolean eraseApp(final String pkgName, boolean fullErase) {
        try {
            int eraseType = fullErase ? 23 : 7;
            ActionErase erase = new ActionErase(pkgName, eraseType);
            // Returning true means only that the session was submitted. The erase outcome arrives
            // later in onResult, which broadcasts "clear" progress of 100 on success and -1
            // otherwise.
            ActionSessionManager.submit(new ActionSession<Boolean>(pkgName, erase) {
                @Override
                public void onResult(boolean success, Boolean result) {
                    sendProgress(pkgName, "clear", result ? 100 : -1);
                }
            });
            return true;
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return false;
    }


    /**
     * On success the parcel data is cast to byte[], so a payload of another type throws
     * ClassCastException rather than IOException.
     */
    public static byte[] statFile(String pkgName, String file) throws IOException {
        ProtocolResult result = execFileCommand(pkgName, ActionFile.FileCommandType.EFile_Stat, file);
        String errorMsg = "error when IO";
        if (result != null) {
            int errorCode = result.getErrorCode();
            // Once a result exists its own message replaces the default, and that message is used
            // in the exception below.
            errorMsg = result.getErrorMessage();
            if (errorCode == 0) {
                Object data = result.getParcelData();
                return (byte[]) data;
            }
        }

        throw new IOException(errorMsg);
    }

    /**
     * Sends an implicit broadcast with a fixed action; receivers get the event, pkg_name and
     * progress extras.
     */
    public static void sendProgressBroadcast(String pkgName, String event, int progress) {
        Intent intent = new Intent();
        intent.setAction("com.gardatia.minisdk.action.file.operation");
        intent.putExtra("event", event);
        intent.putExtra("pkg_name", pkgName);
        intent.putExtra("progress", progress);
        AppEnv.getContext().sendBroadcast(intent);
    }

    /**
     * Delegates to AppActions.quitSelf and returns its result unchanged.
     */
    public static boolean checkBackup(String packageName) {
        boolean destroyed = AppActions.quitSelf(AppEnv.getContext(), packageName);

        return destroyed;
    }

    /**
     * 检查应用内文件是否可访问
     */
    public static boolean checkAccess(final String pkgName, final String file) throws IOException {
        ProtocolResult result = execFileCommand(pkgName, ActionFile.FileCommandType.EFile_Access, file);
        String errorMsg = "error when IO";
        if (result != null) {
            int errorCode = result.getErrorCode();
            errorMsg = result.getErrorMessage();
            if (errorCode == 0) {
                return true;
            } else if (errorCode == -1) {
                return false;
            }
        }
        throw new IOException(errorMsg);
    }

    /**
     * 删除文件/目录
     *
     * @param appName 应用名
     * @param path    文件/目录
     * @return 是否删除成功
     */
    public static boolean deleteFile(String appName, String path) {
        // Deletion, backup and restore all use the same success rule: a non-null result with error
        // code 0.
        ProtocolResult result = execFileCommand(appName, ActionFile.FileCommandType.EFile_Del, path);

        return result != null && result.getErrorCode() == 0;
    }

    /**
     * 备份应用数据
     *
     * @param pkgName  包名
     * @param fileName 备份数据的文件路径
     * @return 是否执行成功
     */
    public static boolean backupData(String pkgName, String fileName) {
        ProtocolResult result = execFileCommand(pkgName, ActionFile.FileCommandType.EFile_BackupData, fileName);

        return result != null && result.getErrorCode() == 0;
    }

    /**
     * 恢复应用数据
     *
     * @param pkgName  包名
     * @param fileName 备份数据的文件路径
     * @return 是否执行成功
     */
    public static boolean restoreData(String pkgName, String fileName) {
        ProtocolResult result = execFileCommand(pkgName, ActionFile.FileCommandType.EFile_RestoreData, fileName);

        return result != null && result.getErrorCode() == 0;
    }
}
