/*
 * Callbacks that perform the side effects of login, logout and directory preparation.
 */
package com.gardatia.sandbox.controller.control.login;

import java.io.File;

public interface LoginObserver {
    void onLogin(LoginToken loginToken, File userDir);
    void onLogout();
    void prepareDir(File dir);
}
