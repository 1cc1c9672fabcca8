/*
 * Builds fresh HashMap header sets for server calls. The base set holds the API version and a
 * language. The download set adds a signature over uid, company code and URL. The auth set adds
 * 3DES-encrypted identity and screen-class strings.
 */
package com.gardatia.sandbox.sdk.daemon.support;

import com.gardatia.sandbox.controller.utility.AppEnv;
import com.gardatia.sandbox.sdk.daemon.app.ServerConfig;

import java.util.HashMap;
import java.util.Map;

public class HeaderBuilder {

    public static Map<String, String> buildBaseHeaders() {
        final Map<String, String> header = new HashMap<>();
        try {
            header.put("version", ServerConfig.getApiVersion());
        } catch (Throwable e) {
            // Any failure while reading the server version falls back to this fixed value, so the
            // header is never omitted.
            header.put("version", "v2.0.8");
        }
        header.put("MosLanguage", "zh_CN");
        return header;
    }

    public static Map<String, String> buildDownloadHeaders(String url) {
        try {
            final Map<String, String> header = buildBaseHeaders();
            final String comCode = ServerConfig.getCompanyCode();
            // The fields are joined by newlines in the order uid, company code, URL, and the
            // company code is also the signing key.
            final String content = GlobalConfig.getServerUid() + '\n' + comCode + '\n' + url;
            final String auth = AuthSigner.sign(content, comCode);
            header.put("Authorization", auth);
            if (DebugLog.isDebugEnabled()) {
                DebugLog.logDebug("getDownloadHeader: " + header.toString());
            }
            return header;
        } catch (Throwable e) {
            e.printStackTrace();
            // Callers get null, not an exception, when any step fails.
            return null;
        }
    }

    public static Map<String, String> buildAuthHeaders(String userId, String token) throws Exception {
        if (null == token) {
            token = "";
        }
        if (null == userId) {
            userId = "";
        }
        // The fields are joined with pipes, such as "u1|Android|id|t|millis|2.0|code"; the
        // millisecond timestamp makes each header distinct.
        final String auth = userId + "|Android|" + DeviceInfo.getDeviceId()
                + '|' + token + '|' + System.currentTimeMillis() + "|2.0|"
                + ServerConfig.getCompanyCode();
        DebugLog.logDebug("auth: " + userId);

        final String authorization = DesEncryptor.encrypt3Des(auth);

        // Before encryption this is "2|1|0" on a large screen and "1|1|0" otherwise.
        String mos = "" + (SystemUtils2.isLargeScreen(AppEnv.getContext()) ? 2 : 1) + '|' + 1 + '|' + 0;
        mos = DesEncryptor.encrypt3Des(mos);

        final Map<String, String> header = buildBaseHeaders();
        header.put("Authorization", authorization);
        header.put("MOS", mos);
        if (DebugLog.isDebugEnabled()) {
            DebugLog.logDebug("getHeader: " + header.toString());
        }
        return header;
    }
}
