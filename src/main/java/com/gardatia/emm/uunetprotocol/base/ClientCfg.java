package com.gardatia.emm.uunetprotocol.base;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * The client configuration entries kept in one blob column of sandbox_config: a count followed
 * by the entries as modified-UTF-8 strings (a null entry as a false flag).
 */
public class ClientCfg {
    public final String[] data;

    public ClientCfg(String[] data) {
        this.data = data;
    }

    public boolean isValid() {
        return data != null;
    }

    public String[] getDataAll() {
        return data == null ? null : data.clone();
    }

    public static ClientCfg setEntry(String[] data) {
        return data == null ? null : new ClientCfg(data.clone());
    }

    public static byte[] setEntry(ClientCfg cfg) {
        if (cfg == null || cfg.data == null) {
            return null;
        }
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(bytes);
            out.writeInt(cfg.data.length);
            for (String s : cfg.data) {
                out.writeBoolean(s != null);
                if (s != null) out.writeUTF(s);
            }
            out.flush();
            return bytes.toByteArray();
        } catch (IOException e) {
            return null;
        }
    }

    /** null or an unreadable blob give null. */
    public static ClientCfg getEntry(byte[] blob) {
        if (blob == null) {
            return null;
        }
        try {
            DataInputStream in = new DataInputStream(new ByteArrayInputStream(blob));
            int n = in.readInt();
            if (n < 0 || n > blob.length) return null;
            String[] data = new String[n];
            for (int i = 0; i < n; i++) {
                data[i] = in.readBoolean() ? in.readUTF() : null;
            }
            return new ClientCfg(data);
        } catch (IOException e) {
            return null;
        }
    }
}
