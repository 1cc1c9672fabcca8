/*
 * Immutable login request carrying the token, the username and whether the user's app list should
 * be synced after login.
 */
package com.gardatia.sandbox.controller.control.login;

import android.text.TextUtils;

public class LoginToken {
    public final String token;
    public final String username;
    public final boolean syncApps;

    public LoginToken(String token, String username, boolean syncApps) {
        this.token = token;
        this.username = username;
        this.syncApps = syncApps;
    }

    public boolean isValid() {
        // Only the token is checked; username may be null or empty.
        return !TextUtils.isEmpty(token);
    }

    @Override
    public String toString() {
        return "token: " + token + ", username: " + username;
    }
}
