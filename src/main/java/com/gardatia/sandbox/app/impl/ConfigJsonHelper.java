package com.gardatia.sandbox.app.impl;

/**
 * The login screen that the app lock opens when the user forgot the gesture: class and action as the
 * app-lock policy of the controller names them.
 */
public class ConfigJsonHelper {

    public static String getClsConfig() {
        return ControllerApi.getPermAppLock("cls");
    }

    public static String getActConfig() {
        return ControllerApi.getPermAppLock("act");
    }
}
