/*
 * Holds a time-fence permission policy: actions for inside the fence, outside it and the fallback,
 * plus a list of time ranges and a list of exception ranges, each range a start, end, time zone
 * and recurrence rule. readJson walks a JsonReader object, offering each key to readBaseJson first
 * and then sending "act" to readAction and "lst" and "ignore" to readItems. writeJson builds the
 * matching JSONObject through writeAction and writeItems. Ranges that fail isValid are dropped on
 * read. isTimeControl combines the base active-list check with the in and out actions.
 */
package com.gardatia.emm.sandboxprotocol.app.model.permission;

import android.text.TextUtils;
import android.util.JsonReader;

import com.gardatia.emm.sandboxprotocol.app.model.base.IJsonParsable;
import com.gardatia.emm.sandboxprotocol.app.model.base.PermissionControl;
import com.gardatia.emm.sandboxprotocol.app.model.base.PermissionType;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PermissionRangeTime extends PermissionBase {

    /**
     * 进入栅栏的管控动作
     */
    public PermissionControl ctrlIn;
    /**
     * 流出栅栏的管控动作
     */
    public PermissionControl ctrlOut;
    /**
     * 栅栏禁用时的管控动作
     */
    public PermissionControl ctrlDefault;

    /**
     * 时间栅栏名单
     */
    public final List<RangeTimeItem> rangeTimes;

    /**
     * 例外时间名单
     */
    public final List<RangeTimeItem> rangeTimesIgnore;

    /**
     * All three actions start as Allow and both lists start empty, so JSON without "act" or "lst"
     * keeps these defaults. The lists are final, so reads append to these same instances rather
     * than replacing them.
     */
    public PermissionRangeTime() {
        super(PermissionType.Range_Time);
        ctrlIn = PermissionControl.Allow;
        ctrlOut = PermissionControl.Allow;
        ctrlDefault = PermissionControl.Allow;
        rangeTimes = new ArrayList<>();
        rangeTimesIgnore = new ArrayList<>();
    }

    @Override
    public JSONObject writeJson(){
        final JSONObject json = new JSONObject();
        // Every key is written even for an inactive policy or empty lists, e.g. "lst": []. Any
        // failure from the base writer or put is rethrown unchecked as IllegalStateException with
        // the cause attached.
        try {
            writeBaseJson(json);
            json.put("act", writeAction());
            json.put("lst", writeItems(rangeTimes));
            json.put("ignore", writeItems(rangeTimesIgnore));
            return json;
        }catch (Throwable e){
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void readJson(final JsonReader reader) throws IOException {
        reader.beginObject();
        while (reader.hasNext()){
            final String name = reader.nextName();
            // readBaseJson gets first look at each key, and when it returns true the value counts
            // as consumed. Unknown keys must be skipped, or the reader would still sit on an
            // unread value and the next nextName would throw.
            if (readBaseJson(reader, name)) {
                continue;
            }else if ("act".equals(name)){
                readAction(reader);
            }else if ("lst".equals(name)){
                readItems(reader, rangeTimes);
            }else if ("ignore".equals(name)){
                readItems(reader, rangeTimesIgnore);
            }else  {
                reader.skipValue();
            }
        }
        reader.endObject();
    }

    private void readAction(final JsonReader reader) throws IOException {
        reader.beginObject();
        while (reader.hasNext()){
            final String name = reader.nextName();
            // Each action is an int decoded by PermissionControl.valueOfJson. A missing key leaves
            // that action as it was, so an "act" holding only "on" changes only ctrlIn.
            if ("on".equals(name)){
                ctrlIn = PermissionControl.valueOfJson(reader.nextInt());
            }else if ("out".equals(name)){
                ctrlOut = PermissionControl.valueOfJson(reader.nextInt());
            }else if ("dft".equals(name)){
                ctrlDefault = PermissionControl.valueOfJson(reader.nextInt());
            }else  {
                reader.skipValue();
            }
        }
        reader.endObject();
    }

    private JSONObject writeAction() throws Exception {
        final JSONObject action = new JSONObject();
        action.put("on", ctrlIn.value);
        action.put("out", ctrlOut.value);
        action.put("dft", ctrlDefault.value);
        return action;
    }

    /**
     * The list is not cleared first, so reading twice into one object accumulates ranges. An
     * element lacking any of start, end, tz or rrule is consumed from the reader but not added.
     */
    private void readItems(final JsonReader reader, List<RangeTimeItem> lst) throws IOException {
        reader.beginArray();
        while (reader.hasNext()){
            final RangeTimeItem item = new RangeTimeItem();
            item.readJson(reader);
            if (item.isValid()) {
                lst.add(item);
            }
        }
        reader.endArray();
    }

    private JSONArray writeItems(final List<RangeTimeItem> lst) throws Exception {
        final JSONArray arr = new JSONArray();
        for (final RangeTimeItem item: lst){
            arr.put(item.writeJson());
        }
        return arr;
    }

    /**
     * 需要时间管控
     */
    public boolean isTimeControl(){
        // ctrlDefault plays no part here. With the list active, ctrlIn Forbidden and ctrlOut
        // Allow, the result is true; with both Allow, or with the list inactive, it is false.
        return isActiveList() &&
                (ctrlIn == PermissionControl.Forbidden || ctrlOut == PermissionControl.Forbidden);
    }

    public PermissionControl getCtrlIn() {
        return ctrlIn;
    }

    public PermissionControl getCtrlOut() {
        return ctrlOut;
    }

    public PermissionControl getCtrlDefault() {
        return ctrlDefault;
    }

    public List<RangeTimeItem> getRangeTimes() {
        return rangeTimes;
    }

    public List<RangeTimeItem> getRangeTimesIgnore() {
        return rangeTimesIgnore;
    }

    @Override
    public String toString() {
        return super.toString()
                + "\ton:" + ctrlIn
                + "\tout:" + ctrlOut
                + "\tdft:" + ctrlDefault
                + "\tlst:" + rangeTimes
                +"\tignore:" + rangeTimesIgnore
                ;
    }

    @Override
    public boolean equals(Object obj) {
        // The cast runs only after equalsBase, given this class, returns true. Actions are
        // compared by identity and both lists through equalsCollection.
        if (equalsBase(PermissionRangeTime.class, obj)){
            final PermissionRangeTime other = ((PermissionRangeTime)obj);
            return this.ctrlIn == other.ctrlIn
                    && this.ctrlOut == other.ctrlOut
                    && this.ctrlDefault == other.ctrlDefault
                    && equalsCollection(this.rangeTimes, other.rangeTimes)
                    && equalsCollection(this.rangeTimesIgnore, other.rangeTimesIgnore)
                    ;
        }else {
            return false;
        }
    }

    public static class RangeTimeItem implements IJsonParsable {

        /**
         *  起始时间点
         */
        public String mStart;

        /**
         * 截止时间点
         */
        public String mEnd;

        /**
         * 对应时区id
         */
        public String mTz;

        /**
         * 采用ICALENDAR的RRULE规则表达时间栅栏
         */
        public String mTr;

        public RangeTimeItem(){
        }

        @Override
        public JSONObject writeJson() {
            // JSONObject.put removes the key when the value is null, so an unset field is absent
            // from the output; mTr goes under "rrule".
            try {
                final JSONObject item = new JSONObject();
                item.put("start", mStart);
                item.put("end", mEnd);
                item.put("rrule", mTr);
                item.put("tz", mTz);
                return item;
            }catch (Throwable e){
                throw new RuntimeException(e);
            }
        }

        @Override
        public void readJson(final JsonReader reader) throws IOException {
            reader.beginObject();
            while (reader.hasNext()){
                final String name = reader.nextName();
                // Values are read with nextString, so a JSON null or a nested value under one of
                // these keys makes the reader throw instead of leaving the field null.
                if ("start".equals(name)){
                    mStart = reader.nextString();
                }else if ("end".equals(name)){
                    mEnd = reader.nextString();
                }else if ("tz".equals(name)){
                    mTz = reader.nextString();
                }else if ("rrule".equals(name)){
                    mTr = reader.nextString();
                }else  {
                    reader.skipValue();
                }
            }
            reader.endObject();
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof RangeTimeItem)) {
                return false;
            }
            final RangeTimeItem that = (RangeTimeItem) o;
            return strEquals(mStart, that.mStart)
                    && strEquals(mEnd, that.mEnd)
                    && strEquals(mTz, that.mTz)
                    && strEquals(mTr, that.mTr)
                    ;
        }

        public boolean isValid(){
            // TextUtils.isEmpty treats null and "" alike, so all four fields must be non-empty; a
            // range with start and end but no rrule is rejected.
            if (TextUtils.isEmpty(mStart)){
                return false;
            }
            if (TextUtils.isEmpty(mEnd)){
                return false;
            }
            if (TextUtils.isEmpty(mTz)){
                return false;
            }
            if (TextUtils.isEmpty(mTr)){
                return false;
            }
            return true;

        }
    }
}
