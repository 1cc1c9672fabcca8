package com.gardatia.sandbox.sdk.daemon.support;

import java.nio.charset.StandardCharsets;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * The Authorization value of the daemon's download requests: HMAC-SHA1 of the content, keyed with the
 * company code, in Base64.
 */
public class AuthSigner {

    public static String sign(String content, String key) throws Exception {
        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
        return ValueCodec.encode(mac.doFinal(content.getBytes(StandardCharsets.UTF_8)));
    }
}
