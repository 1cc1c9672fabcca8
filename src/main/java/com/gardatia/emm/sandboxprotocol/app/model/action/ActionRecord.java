/*
 * Collects event records for transport. readFromParcel takes a count and then that many items,
 * writeToParcel emits the same shape from the list, and each RecordItem decodes and encodes its
 * own fields. Items compare equal when their types and descriptions match and their timestamps lie
 * within the PermissionProtect delay window.
 */
package com.gardatia.emm.sandboxprotocol.app.model.action;

import android.os.Parcel;
import android.text.TextUtils;

import com.gardatia.emm.sandboxprotocol.app.model.base.GroupSubControl;
import com.gardatia.emm.sandboxprotocol.app.model.permission.PermissionProtect;
import com.gardatia.emm.sandboxprotocol.protocol.ProtocolWrapper;

import java.util.ArrayList;
import java.util.Locale;

public class ActionRecord extends ActionAppBase {
    public static class RecordItem {
        public final int pType;
        public final int gType;
        public final int cType;
        public final long ts;

        public final String desc;

        public RecordItem(int ptype, int gtype, int ctype, long ts, String desc) {
            this.pType = ptype;
            this.gType = gtype;
            this.cType = ctype;
            this.ts = ts;
            this.desc = desc;
        }

        public RecordItem(Parcel data) {
            pType = data.readInt();
            // The wire carries a group sub value, which is mapped through GroupSubControl and
            // stored as its server value.
            gType = GroupSubControl.getTypeByGroupSubValue(data.readInt()).valueForServer;
            cType = data.readInt();
            // The incoming time is scaled by 1000, so 1700 on the wire is stored as 1700000.
            ts = data.readLong() * 1000;
            desc = ProtocolWrapper.readCString(data);
        }

        public void writeToParcel(Parcel parcel) {
            // Writes the stored values as they are, without undoing the group mapping or the
            // scaling applied on read.
            parcel.writeInt(pType);
            parcel.writeInt(gType);
            parcel.writeInt(cType);
            parcel.writeLong(ts);
            ProtocolWrapper.writeCString(parcel, desc);
        }

        @Override
        public String toString() {
            return String.format(Locale.getDefault(), "{pType:%d,gType:%d,cType:%d,ts:%d,desc:%s}", pType, gType, cType, ts, desc != null ? desc : "");
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof RecordItem)) {
                return false;
            }
            RecordItem other = (RecordItem) obj;
            if (pType != other.pType) {
                return false;
            }
            if (gType != other.gType) {
                return false;
            }
            if (cType != other.cType) {
                return false;
            }
            if (!TextUtils.equals(desc, other.desc)) {
                return false;
            }
            // ts距离很近的就认为相同
            if (Math.abs(ts - other.ts) < PermissionProtect.getUniqueDelay()) {
                return true;
            }
            return false;
        }
    }

    public final ArrayList<RecordItem> records = new ArrayList<>();

    public ActionRecord() {
        super(ActionAppType.EActionAppRecord);
    }

    public ActionRecord(Parcel parcel) {
        super(ActionAppType.EActionAppRecord);
        readFromParcel(parcel);
    }

    public void addRecord(RecordItem item) {
        records.add(item);
    }

    @Override
    public void readFromParcel(Parcel parcel) {
        int size = parcel.readInt();
        // A zero or negative count reads nothing more. Items are appended to any already held,
        // since the list is not cleared first.
        if (size <= 0) {
            return;
        }

        records.ensureCapacity(size);
        for (int i = 0; i < size; i++) {
            records.add(new RecordItem(parcel));
        }
    }

    @Override
    public void writeToParcel(Parcel parcel) {
        int size = records.size();
        parcel.writeInt(size);
        for (RecordItem item : records) {
            item.writeToParcel(parcel);
        }
    }

    @Override
    public String toString() {
        return records.toString();
    }
}
