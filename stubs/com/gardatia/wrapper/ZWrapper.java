// Stand-in for the control engine's entry, com.gardatia.wrapper.ZWrapper: the native side of the control SDK that
// com.ixvitro.engine.app.sdk.module.ZModule reaches by reflection through x(int, Object, Object). Invoke type 1 hands it
// the modules' callback dispatcher, which it keeps; type 2 carries a module's request (zzy-eas-typ names the module). It
// serves the SSO module: an account login and a logout, sent to the sign-in server the request names, whose session it
// keeps; each result is answered to the module and reported through the dispatcher. Other modules are not served: their
// calls answer null, which the modules read as a failed call.
// The engine's network is native: the servers it reaches are listed in `hosts` (host:port as the code names it -> the
// address of its stand-in on this machine, as a hosts file does); a server not listed there is not reached.
// JoinMeetingActivity, the SDK's one caller, passes ZManager.login(companyid, cdk, userName, pwd, mode, isPwdLogin) the
// app id, the account, the sign-in server, the app key, the secret key and true: ZModuleSso files them under its own
// names, so the account arrives under sso-cdk, the server under sso-user, the key under sso-pwd and the secret under
// sso-mode.
package com.gardatia.wrapper;

import android.os.Bundle;

import com.google.gson.Gson;
import com.ixvitro.engine.app.sdk.module.ZModule;
import com.ixvitro.engine.app.sdk.module.ZModuleSso;

import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class ZWrapper {

    /** host:port the code names -> root URL of its stand-in (with a trailing "/"). */
    public static final Map<String, String> hosts = new ConcurrentHashMap<>();

    private static final Gson GSON = new Gson();
    private static ZModule.IModuleCallback dispatcher;
    /** The signed-in session: the server's root and its token; null when signed out. */
    private static String server, token;

    private ZWrapper() {
    }

    public static synchronized Bundle x(int type, Object data1, Object data2) {
        if (type == ZModule.sSdkInvokeType_Callback) {
            dispatcher = (ZModule.IModuleCallback) data1;
            return new Bundle();
        }
        if (type != ZModule.sSdkInvokeType_Module || !(data1 instanceof Bundle)
                || ((Bundle) data1).getInt(ZModule.sEngineAppSdk_Type, -1) != ZModule.TModuleType.Sso.getValue()) {
            return null;
        }
        Bundle request = (Bundle) data1;
        int action = request.getInt(ZModule.sEngineAppSdk_Action, -1);
        Bundle result = new Bundle();
        result.putInt(ZModule.sEngineAppSdk_Type, ZModule.TModuleType.Sso.getValue());
        result.putInt(ZModule.sEngineAppSdk_Action, action);
        result.putInt(ZModule.sEngineAppSdk_Return, action == ZModuleSso.ACTION_LOGIN_ACCOUNT ? login(request)
                : action == ZModuleSso.ACTION_LOGOUT ? logout() : -1);
        if (dispatcher != null) {
            dispatcher.onReceive(new Bundle(result));
        }
        return result;
    }

    private static int login(Bundle request) {
        String root;
        try {
            root = hosts.get(new URL(request.getString(ZModuleSso.sSso_User)).getAuthority());
        } catch (Exception unnamed) {
            root = null;
        }
        if (root == null) {
            return -1;
        }
        Map<String, Object> body = new HashMap<>();
        body.put("account", request.getString(ZModuleSso.sSso_Cdk));
        body.put("appKey", request.getString(ZModuleSso.sSso_Pwd));
        body.put("secret", request.getString(ZModuleSso.sSso_Mode));
        Map<?, ?> reply = post(root, "sso/login", body);
        int ret = code(reply);
        if (ret == 0) {
            server = root;
            token = (String) ((Map<?, ?>) reply.get("data")).get("token");
        }
        return ret;
    }

    private static int logout() {
        if (token == null) {
            return -1;
        }
        int ret = code(post(server, "sso/logout", Collections.singletonMap("token", token)));
        if (ret == 0) {
            server = token = null;
        }
        return ret;
    }

    /** 0 for the server's success (errCode 200), else its errCode; -1 when it was not reached. */
    private static int code(Map<?, ?> reply) {
        if (reply == null || !(reply.get("errCode") instanceof Number)) {
            return -1;
        }
        int errCode = ((Number) reply.get("errCode")).intValue();
        return errCode == 200 ? 0 : errCode;
    }

    private static Map<?, ?> post(String root, String path, Map<String, ?> body) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(root + path).openConnection();
            c.setConnectTimeout(5000);
            c.setReadTimeout(5000);
            c.setRequestMethod("POST");
            c.setRequestProperty("Content-Type", "application/json;charset=UTF-8");
            c.setDoOutput(true);
            try (OutputStream out = c.getOutputStream()) {
                out.write(GSON.toJson(body).getBytes(StandardCharsets.UTF_8));
            }
            try (Reader in = new InputStreamReader(c.getInputStream(), StandardCharsets.UTF_8)) {
                return GSON.fromJson(in, Map.class);
            }
        } catch (Exception unreachable) {
            return null;
        }
    }
}
