/*
 * Converts objects to and from byte arrays with standard Java serialization, returning null
 * instead of throwing when either direction fails.
 */
package com.cydelix.tangmeeting.util;

import com.cydelix.net.utils.LogUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class SerializableUtil {
    public final static String TAG = "SerializableUtil";

    /**
     * A non-Serializable object makes writeObject throw NotSerializableException, an IOException,
     * so the result is null. A null object serializes normally.
     */
    public static byte[] serialize(Object object) {
        ObjectOutputStream oos = null;
        byte[] bytes = null;
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            oos = new ObjectOutputStream(baos);
            oos.writeObject(object);
            bytes = baos.toByteArray();
        } catch (IOException e) {
            bytes = null;
        } finally {
            if (oos != null) {
                try {
                    oos.close();
                } catch (IOException e) {
                }
            }
        }

        return bytes;
    }

    /**
     * Corrupt or truncated bytes, or an unknown class, log the message and return null. A null
     * array throws NullPointerException from ByteArrayInputStream, which is not caught. Callers
     * must cast the result.
     */
    public static Object deseralize(byte[] bytes) {
        ObjectInputStream ois = null;
        Object object = null;
        try {
            ByteArrayInputStream bais = new ByteArrayInputStream(bytes);
            ois = new ObjectInputStream(bais);
            object = ois.readObject();
        } catch (IOException e) {
            LogUtil.e(TAG, "deserialize->exception: %s", e.getMessage());
            object = null;
        } catch (ClassNotFoundException e) {
            LogUtil.e(TAG, "deserialize->exception: %s", e.getMessage());
            object = null;
        } finally {
            if (ois != null) {
                try {
                    ois.close();
                } catch (Exception e) {
                }
            }
        }
        return object;
    }
}
