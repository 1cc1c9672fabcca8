/*
 * Enumerates file encryption modes, each pairing a numeric value with a lowercase key string;
 * getType maps a key back to its constant, and isValid accepts only the real cipher modes.
 */
package com.gardatia.emm.sandboxprotocol.app.model.base;

/**
 * 文件加密方式
 */

public enum  FileEncryptType {

    None(0,null),
    SM4(1,"sm4"),
    Aes256(2,"aes256"),
    JntaSm4(3,"jnta_sm4"),
    Fast(4,"fast"),
    End(-1, null);

    public final int value;
    public final String res;

    FileEncryptType(int value, String res) {
        this.value = value;
        this.res = res;
    }

    /**
     * An unknown or null key falls through to None, because None and End have null keys that never
     * match.
     */
    public static FileEncryptType getType(final String res) {
        for (FileEncryptType type : values()) {
            if (type.res != null && type.res.equals(res)) {
                return type;
            }
        }
        return None;
    }

    public static boolean isValid(FileEncryptType control) {
        switch (control) {
            case SM4:
            case Aes256:
            case JntaSm4:
            case Fast:
                return true;
            default:
                return false;
        }
    }

    @Override
    public String toString() {
        return this.res == null ? "" : res;
    }
}
