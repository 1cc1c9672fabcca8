/*
 * Builds HTTP header maps that authenticate a client, leaving identity values such as user id,
 * token and device id to subclasses. Most builders join fields with '|' in a fixed order and pass
 * the string to ThreeDesUtil.encode3DES. They then add that result and a second encoded
 * device-kind string to the shared version and language headers from getCommonHeaders. The
 * download header instead signs the user id, company code and a caller-supplied time with
 * HMACShaUtil.
 */
package com.gardatia.portal.network;

import com.welnetra.net.sdk.utils.ThreeDesUtil;

import java.util.HashMap;
import java.util.Map;

public abstract class MosHeader {

    public static final String HEADER_AUTHORIZATION = "Authorization";

    public static final String HEADER_MOS = "MOS";

    public static final String HEADER_VERSION = "version";

    public static final String HEADER_MOS_LANGUAGE = "MosLanguage";

    public static final String HEADER_AUTH_AGENT = "Android";

    public static final String HEADER_AUTH_VERSION = "2.0";

    /**
     * Joins the fields inside every encoded authorization and device-kind string.
     */
    public static final String SEPARATOR = "|";

    /**
     * 获取请求该服务器的header
     * @return
     */
    public Map<String, String> getHeader() {
        long timeMillis = System.currentTimeMillis();
        // Field order: user id, platform name, device id, token, current time in milliseconds,
        // fixed version 2.0, company code.
        String authorization = ThreeDesUtil.encode3DES(getUserId() + SEPARATOR + HEADER_AUTH_AGENT + SEPARATOR + getDeviceUniqueId() + SEPARATOR + getToken() + SEPARATOR + timeMillis + SEPARATOR + HEADER_AUTH_VERSION
                + SEPARATOR + getCompanyCode());

        // The device-kind string is mos|sdk|syslogger; for a pad that is not an SDK client it is
        // 2|0|0.
        String mos = isPad() ? "2" : "1";
        String sdk = isSDK() ? "1" : "0";
        String syslogger = "0";

        String mosHeader = ThreeDesUtil.encode3DES(mos + SEPARATOR + sdk + SEPARATOR + syslogger);

        // getCommonHeaders returns a new map on each call, so adding entries here does not affect
        // other requests.
        Map<String, String> header = getCommonHeaders();
        header.put(HEADER_AUTHORIZATION, authorization);
        header.put(HEADER_MOS, mosHeader);

        return header;
    }

    /**
     * 获取请求下载服务器的header
     * @return
     */
    public Map<String, String> getDownloadHeader(long timeMillis) {
        Map<String, String> header = getCommonHeaders();
        String companyCode = getCompanyCode();

        // The left operand is already a String, so the char '\n' appends a newline, not its
        // numeric code; the company code is both a message field and the second HMAC argument.
        String authorization = HMACShaUtil.HMACSha1(getUserId() + "\n" + companyCode + '\n' + timeMillis, companyCode);
        header.put(HEADER_AUTHORIZATION, authorization);
        return header;
    }

    /**
     * 获取公共的header， 比如：语言、客户端版本
     * @return
     */
    public Map<String, String> getCommonHeaders() {
        Map<String, String> header = new HashMap<>();
        header.put(HEADER_VERSION, getVersion());
        header.put(HEADER_MOS_LANGUAGE, getMosLanguage());
        return header;
    }

    /**
     * 删除请求的header
     * @return
     */
    public Map<String, String> getEraseHeader() {
        long timeMillis = System.currentTimeMillis();
        long userId = getUserId();
        // A zero user id is sent as -1; otherwise this matches getHeader.
        if (userId == 0){
            userId = -1;
        }
        String authorization = ThreeDesUtil.encode3DES(userId + SEPARATOR + HEADER_AUTH_AGENT + SEPARATOR + getDeviceUniqueId() + SEPARATOR + getToken() + SEPARATOR + timeMillis + SEPARATOR + HEADER_AUTH_VERSION
                + SEPARATOR + getCompanyCode());

        String mos = isPad() ? "2" : "1";
        String sdk = isSDK() ? "1" : "0";
        String syslogger = "0";

        String sdkHeader = ThreeDesUtil.encode3DES(mos + SEPARATOR + sdk + SEPARATOR + syslogger);

        Map<String, String> header = getCommonHeaders();
        header.put(HEADER_AUTHORIZATION, authorization);
        header.put(HEADER_MOS, sdkHeader);

        return header;
    }

    public abstract String getDeviceUniqueId();
    public abstract long getUserId();
    public abstract String getToken();
    public abstract boolean isSDK();
    public abstract boolean isPad();
    public abstract String getCompanyCode();
    public abstract String getVersion();
    public abstract String getMosLanguage();

    public Map<String, String> getLoginHeader(String companyCode, long userId) {
        long timeMillis = System.currentTimeMillis();
        // Login uses the caller's company code and user id and a fixed token of 0 instead of the
        // subclass getters.
        String token = "0";
        String os = HEADER_AUTH_AGENT;
         String deviceUniqueId = getDeviceUniqueId();
        String authorization = ThreeDesUtil.encode3DES(userId + SEPARATOR + os + SEPARATOR + deviceUniqueId + SEPARATOR + token + SEPARATOR + timeMillis + SEPARATOR + HEADER_AUTH_VERSION
                + SEPARATOR + companyCode);

        String mos = isPad() ? "2" : "1";
        String sdk = isSDK() ? "1" : "0";
        String syslogger = "0";

        String sdkHeader = ThreeDesUtil.encode3DES(mos + SEPARATOR + sdk + SEPARATOR + syslogger);

        Map<String, String> header = getCommonHeaders();
        header.put(HEADER_AUTHORIZATION, authorization);
        header.put(HEADER_MOS, sdkHeader);

        return header;
    }
}
