package com.ixvitro.engine.app.sdk.module;

import android.os.Bundle;
import android.text.TextUtils;

public class ZModuleFile extends ZModule {

    public static final int SUCCESS = 0;

    public static final int ERROR_NATIVE_PERMISSION_DISABLED = -1;
    public static final int ERROR_NATIVE_MAP_PATH_FAIL = -2;
    public static final int ERROR_NATIVE_STATE_PATH_FAIL=-3;
    public static final int ERROR_NATIVE_MKDIR_FAIL = -4;
    public static final int ERROR_NATIVE_NOT_DIR_OR_FILE = -5;
    public static final int ERROR_NATIVE_RENAME_FAIL = -6;
    public static final int ERROR_NATIVE_DELETE_FAIL = -7;
    public static final int ERROR_NATIVE_OPEN_SRC_FILE_FAIL = -10;
    public static final int ERROR_NATIVE_OPEN_DES_FILE_FAIL = -11;
    public static final int ERROR_NATIVE_NO_MEMORY= -12;
    /**
     * This value is positive, unlike the other native error codes.
     */
    public static final int ERROR_NATIVE_COPY_IS_STOPED = 13;
    /**
     * the method which need parameter such as {@link #copyToWorkspace(String)} return it
     */
    public static final int ERROR_PARAMETER_INVALID = -100;
    /**
     * call fail
     */
    public static final int ERROR_SANDBOX_CALL_FAIL = -200;
    /**
     * the result bundle holds no return value
     */
    public static final int ERROR_GET_RETURN_VALUE_FAIL = -300;
    /**
     * call ZModuleFile exception
     */
    public static final int ERROR_EXCEPTION_OCCURRED = -400;
    public static final int ERROR_NATIVE_GET_PATH_FAIL = - 500;

    @Override
    public TModuleType getType() {
        return TModuleType.File;
    }

    /**
     * Sends a file operation to the sandbox.
     *
     * @return the sandbox result code, or one of the ERROR_ codes of this class
     * @see #copyToWorkspace(String)
     * @see #moveToWorkspace(String)
     */
    private int sendFileRequest(String path, int opeType) {
        try {
            Bundle requestData  = new Bundle();
            // The operation code goes under the "iso" key: 0 off, 1 on, 2 query state, 3 query
            // permission, 4 copy, 5 move, 6 stop copy, 7 delete.
            requestData.putInt(sEngineAppSdk_Isolate, opeType);
            if (!TextUtils.isEmpty(path)) {
                requestData.putString("file", path);
            }
            Bundle ret = invoke3(TModuleType.File.getValue(), requestData);
            // A null reply means the call failed. A reply without "ret" gives
            // ERROR_GET_RETURN_VALUE_FAIL.
            return ret != null ? ret.getInt("ret", ERROR_GET_RETURN_VALUE_FAIL) : ERROR_SANDBOX_CALL_FAIL;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return ERROR_EXCEPTION_OCCURRED;
    }

    /**
     * turn isolation on or off
     * @param enable true to turn it on
     */
    public void setIsolate(boolean enable){
        this.sendFileRequest(null, enable ? 1 : 0);
    }

    /**
     * get whether isolation is turned on
     *
     * @return true if turned on
     *
     */
    public boolean isIsolateTurnOn(){
        // Any non-zero code, including errors, is reported as off.
        return this.sendFileRequest(null,2) == 0 ? true:false;
    }

    /**
     * get isolate trunk permission enabled or disabled
     *
     * @return true enable ,false disabled
     *
     */
    public boolean isIsolatePermssionEnable(){
        return  0 == this.sendFileRequest(null,3);
    }

    /**
     * move the file at fromPath into the Workspace
     *
     * @param fromPath source path
     * @return result code
     *
     */
    public int moveToWorkspace(String fromPath){
        if (TextUtils.isEmpty(fromPath)){
            return ERROR_PARAMETER_INVALID;
        }
        return sendFileRequest(fromPath,5);
    }

    /**
     * move the file at fromPath to toPath inside the Workspace
     *
     * @param fromPath  must valid path
     * @param toPath  target path
     * @return result code
     */
    public int moveToWorkspace(String fromPath,String toPath){
        if (TextUtils.isEmpty(fromPath)){
            return ERROR_PARAMETER_INVALID;
        }
        // Two paths are joined with "-uu-sep-", so "/a" and "/b" become "/a-uu-sep-/b". Unlike the
        // copy overload, toPath is not checked, and a null toPath is sent as "null".
        return sendFileRequest(fromPath + "-uu-sep-" + toPath,5);
    }

    /**
     * copy the file at fromPath into the Workspace
     *
     * @param fromPath source path
     * @return result code
     *
     */
    public int copyToWorkspace(String fromPath){
        if (TextUtils.isEmpty(fromPath)){
            return ERROR_PARAMETER_INVALID;
        }
        return sendFileRequest(fromPath,4);
    }


    /**
     * copy the file at fromPath to toPath inside the Workspace
     *
     * @param fromPath source path
     * @param toPath target path
     * @return result code
     */
    public int copyToWorkspace(String fromPath , String toPath){
        if (TextUtils.isEmpty(fromPath)||TextUtils.isEmpty(toPath)){
            return ERROR_PARAMETER_INVALID;
        }
        return sendFileRequest(fromPath + "-uu-sep-" + toPath ,4);
    }

    /**
     * stop copy file to workspace task
     */
    public void stopCopy(){
		this.sendFileRequest(null,6);
    }

    /**
     * delete file or directory within the Workspace
     *
     * @param workspacePath path to delete
     * @return result code
     *
     */
    public int delete(String workspacePath){
        if (TextUtils.isEmpty(workspacePath)){
            return ERROR_PARAMETER_INVALID;
        }
        return sendFileRequest(workspacePath,7);
    }
}
