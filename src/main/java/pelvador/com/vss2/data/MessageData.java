/*
 * Bundles a message type string, a payload and a ResponseImMessageInfo into one serializable
 * holder. The payload lives in the field named T, typed Object, so callers of getT() must cast it
 * themselves.
 */
package pelvador.com.vss2.data;

import java.io.Serializable;

/**
 * IM 消息的数据类封装
 */

public class MessageData<T> implements Serializable {
    public String type;
    public Object T;
    public ResponseImMessageInfo imMessageInfo;

    /**
     * Stores all three arguments as given, nulls included.
     */
    public MessageData(String type, Object t, ResponseImMessageInfo imMessageInfo) {
        this.type = type;
        this.T = t;
        this.imMessageInfo = imMessageInfo;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Object getT() {
        return T;
    }

    public void setT(Object t) {
        this.T = t;
    }

    public ResponseImMessageInfo getImMessageInfo() {
        return imMessageInfo;
    }

    public void setImMessageInfo(ResponseImMessageInfo imMessageInfo) {
        this.imMessageInfo = imMessageInfo;
    }
}
