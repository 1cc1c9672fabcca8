/*
 * Builds request headers for a second server variant on top of the base header fields, and carries
 * upload metadata in a Base64 header.
 */
package com.gardatia.portal.network;

import com.welnetra.net.sdk.utils.Base64Utils;
import com.welnetra.net.sdk.utils.ThreeDesUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public abstract class AbstractV3NJMosHeader extends MosHeader {

    /**
     * 请求javaServer的header
     * @return
     */
    public Map<String, String> getV3NJHeader() {
        long timeMillis = System.currentTimeMillis();
        // Same pipe-joined layout as the base header, but with the app version where the base uses
        // a fixed version, device type 2 for pad or 1 otherwise, and the language appended.
        String authorization = ThreeDesUtil.encode3DES(getUserId() + SEPARATOR + HEADER_AUTH_AGENT + SEPARATOR + getDeviceUniqueId() + SEPARATOR + getToken() + SEPARATOR + timeMillis + SEPARATOR + njv3GetAppVersion()
                + SEPARATOR + getCompanyCode() + SEPARATOR + (isPad() ? 2 : 1)+ SEPARATOR + njv3GetMosLanguage());

        Map<String, String> header = new HashMap<>();
        header.put(HEADER_AUTHORIZATION, authorization);
        return header;
    }

    public abstract String njv3GetAppVersion();
    public abstract int njv3GetMosLanguage();

    public Map<String, String> getV3NJUploadHeader(String md5, String filename, long filesize) {
        Map<String, Object> param = new HashMap<>();
        param.put("fileMd5", md5);
        param.put("fileName", filename);
        param.put("fileSize", filesize);

        Map<String, String> header = getV3NJHeader();
        try {
            // The JSON of md5, name and size is encoded with the platform default charset; on
            // failure the header is returned without TransferParam.
            String base64 = Base64Utils.encode(new JSONObject(param).toString().getBytes());
            header.put("TransferParam", base64);
        }catch (Exception e) {
            e.printStackTrace();
        }

        return header;
    }
}
