/*
 * Holds one pushed message. It has three long identifiers (sequence, session item, message item)
 * and a nested Msg with a code, a description and a list of package names. Both levels expose
 * public fields as well as getters and setters. Their toString methods nest, so printing a
 * PushMsgBean also prints its Msg.
 */
package com.gardatia.portal.network.bean;

import java.util.ArrayList;

public class PushMsgBean {

    public long seqNo;
    public long sessionItemId;
    public long messageItemId;
    public Msg msg;

    public long getSeqNo() {
        return seqNo;
    }

    public void setSeqNo(long seqNo) {
        this.seqNo = seqNo;
    }

    public long getSessionItemId() {
        return sessionItemId;
    }

    public void setSessionItemId(long sessionItemId) {
        this.sessionItemId = sessionItemId;
    }

    public long getMessageItemId() {
        return messageItemId;
    }

    public void setMessageItemId(long messageItemId) {
        this.messageItemId = messageItemId;
    }

    public Msg getMsg() {
        return msg;
    }

    public void setMsg(Msg msg) {
        this.msg = msg;
    }

    @Override
    public String toString() {
        // Concatenation calls msg.toString() only when msg is non-null; a null msg prints as the
        // word null.
        return "PushMsgBean{" +
                "seqNo=" + seqNo +
                ", sessionItemId=" + sessionItemId +
                ", messageItemId=" + messageItemId +
                ", msg=" + msg +
                '}';
    }

    public static class Msg {
        public String code;
        public String des;
        public ArrayList<String> pkg;

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getDes() {
            return des;
        }

        public void setDes(String des) {
            this.des = des;
        }

        public ArrayList<String> getPkg() {
            return pkg;
        }

        public void setPkg(ArrayList<String> pkg) {
            this.pkg = pkg;
        }

        @Override
        public String toString() {
            // The package list prints in ArrayList's own format, for example [a, b], or as null
            // when unset.
            return "Msg{" +
                    "code='" + code + '\'' +
                    ", des='" + des + '\'' +
                    ", pkg=" + pkg +
                    '}';
        }
    }
}
