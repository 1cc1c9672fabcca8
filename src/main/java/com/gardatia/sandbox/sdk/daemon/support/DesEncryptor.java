/*
 * Encrypts UTF-8 text with Triple DES in CBC mode with PKCS5 padding, using a key and IV fixed in
 * the code. It returns ValueCodec's encoding of the ciphertext, and any failure is logged and
 * returns null.
 */
package com.gardatia.sandbox.sdk.daemon.support;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;
import javax.crypto.spec.IvParameterSpec;

public class DesEncryptor {
    public static String encrypt3Des(String content) {
        try {
            String key = "PLACEHOLDER_3DES_KEY_24B";
            // DESedeKeySpec uses the first 24 key bytes and throws when there are fewer; that
            // error is caught and yields null.
            DESedeKeySpec dks = new DESedeKeySpec(key.getBytes());
            //生成密钥
            key = "desede";
            SecretKey securekey = SecretKeyFactory.getInstance(key).generateSecret(dks);
            //算法名字
            key = "desede/CBC/PKCS5Padding";
            final Cipher cp = Cipher.getInstance(key);
            //偏移量
            String iv = "01234567";
            IvParameterSpec spec = new IvParameterSpec(iv.getBytes());
            int mode = Cipher.ENCRYPT_MODE;
            cp.init(mode, securekey, spec);
            byte[] out = cp.doFinal(content.getBytes("utf-8"));
            return ValueCodec.encode(out);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }

        return null;
    }
}
