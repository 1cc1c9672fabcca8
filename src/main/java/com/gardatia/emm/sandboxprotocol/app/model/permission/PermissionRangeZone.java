/*
 * Holds a geofence permission policy: a set of circular zones, each a latitude, longitude and
 * radius, plus control actions for entering, leaving and the fallback case. readJson sends base
 * keys to readBaseJson, the "act" object to readAction and the "lst" array to readItems, which
 * keeps only items with all three numbers set. writeJson writes the base fields, and writes the
 * action and zone entries only while the list is active. isLocControl tells whether either the in
 * or the out action forbids access.
 */
package com.gardatia.emm.sandboxprotocol.app.model.permission;

import android.util.JsonReader;

import com.gardatia.emm.sandboxprotocol.app.model.base.IJsonParsable;
import com.gardatia.emm.sandboxprotocol.app.model.base.JsonUtils;
import com.gardatia.emm.sandboxprotocol.app.model.base.PermissionControl;
import com.gardatia.emm.sandboxprotocol.app.model.base.PermissionType;

import java.io.IOException;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 栅栏权限
 */
public class PermissionRangeZone extends PermissionBase {

    public Set<RangeZoneItem> mZone;

    /**
     * 栅栏禁用时的管控动作
     */
    public PermissionControl ctlDef;

    /**
     * 进入/流出栅栏的管控动作
     */
    public PermissionControl listOn;
    public PermissionControl listOut;

    /**
     * The fallback action starts as Forbidden while entering and leaving start as Allow. The zone
     * set starts empty, and readItems adds to it without clearing it.
     */
    public PermissionRangeZone(){
        super(PermissionType.Range_Zone);
        this.ctlDef = PermissionControl.Forbidden;
        this.listOn = PermissionControl.Allow;
        this.listOut = PermissionControl.Allow;
        this.mZone = new HashSet<>();
    }

    @Override
    public String toString() {
        return super.toString()
                + "\ton:" + listOn
                + "\tout:" + listOut
                + "\tdft:" + ctlDef
                + "\tRangeZone:" + mZone;
    }

    @Override
    public JSONObject writeJson() {
        final JSONObject json = new JSONObject();
        try {
            writeBaseJson(json);
            // An inactive policy is written with base fields alone. A round trip through readJson
            // then leaves the actions at their defaults and the zone set empty.
            if (!isActiveList()){
                return json;
            }
            json.put("act", writeAction());
            json.put("lst", writeItems());
            return json;
        } catch (Throwable e) {
            throw new IllegalStateException();
        }
    }

    @Override
    public void readJson(final JsonReader reader) throws IOException {
        reader.beginObject();
        while (reader.hasNext()) {
            final String name = reader.nextName();
            if (readBaseJson(reader, name)) {
                continue;
            }else if ("lst".equals(name)){
                readItems(reader, mZone);
            }else if ("act".equals(name)){
                readAction(reader);
            }else {
                reader.skipValue();
            }
        }
        reader.endObject();
    }

    /**
     * A missing key leaves that action at its current value, so an "act" holding only "out"
     * changes only listOut, and ctlDef keeps its Forbidden default.
     */
    private void readAction(final JsonReader reader) throws IOException {
        reader.beginObject();
        while (reader.hasNext()){
            final String name = reader.nextName();
            if ("on".equals(name)){
                listOn = PermissionControl.valueOfJson(reader.nextInt());
            }else if ("out".equals(name)){
                listOut = PermissionControl.valueOfJson(reader.nextInt());
            }else if ("dft".equals(name)){
                ctlDef = PermissionControl.valueOfJson(reader.nextInt());
            }else  {
                reader.skipValue();
            }
        }
        reader.endObject();
    }

    private JSONObject writeAction() throws Exception {
        final JSONObject action = new JSONObject();
        action.put("on", listOn.value);
        action.put("out", listOut.value);
        action.put("dft", ctlDef.value);
        return action;
    }

    /**
     * Items go into a HashSet, so an item whose three numbers equal one already present adds
     * nothing. Items with any field still at -1 are dropped by isValid.
     */
    private void readItems(final JsonReader reader, Set<RangeZoneItem> lst) throws IOException {
        reader.beginArray();
        while (reader.hasNext()){
            RangeZoneItem item = new RangeZoneItem();
            item.readJson(reader);
            if (item.isValid()){
                lst.add(item);
            }
        }
        reader.endArray();
    }

    /**
     * Each entry uses the same "lac", "lon" and "rad" keys that RangeZoneItem reads. HashSet
     * iteration does not follow insertion, so the array order need not match the order zones were
     * read.
     */
    private JSONArray writeItems() throws Exception {
        final JSONArray zoneLst = new JSONArray();
        for (RangeZoneItem item: mZone){
            final JSONObject zoneItem = new JSONObject();
            zoneItem.put("lac", item.mLac);
            zoneItem.put("lon", item.mLon);
            zoneItem.put("rad", item.mRadius);
            zoneLst.put(zoneItem);
        }
        return zoneLst;
    }

    /**
     * 需要定位管控
     */
    public boolean isLocControl(){
        // ctlDef plays no part here. With the list active, listOn Allow and listOut Forbidden, the
        // result is true; an inactive list gives false regardless of the actions.
        return isActiveList() &&
                (listOn == PermissionControl.Forbidden
                        || listOut == PermissionControl.Forbidden);
    }

    /**
     * 获得栅栏禁用时的管控动作
     *
     * @return {@link PermissionControl}
     */
    public PermissionControl getCtlZoneDefault(){
        return ctlDef;
    }

    /**
     * 获得进入栅栏的管控动作
     *
     * @return {@link PermissionControl}
     */
    public PermissionControl getCtlListOn(){
        return listOn;
    }

    /**
     * 获得流出栅栏的管控动作
     *
     * @return {@link PermissionControl}
     */
    public PermissionControl getCtlListOut(){
        return listOut;
    }

    @Override
    public boolean equals(Object obj) {
        // Checks run from base fields, through the three actions compared by identity, to the zone
        // sets. A shared set instance returns true before equalsCollection is called.
        if (!equalsBase(PermissionRangeZone.class, obj)){
            return false;
        }
        PermissionRangeZone other = (PermissionRangeZone)obj;
        if (this.ctlDef != other.ctlDef){
            return false;
        }
        if (this.listOn != other.listOn){
            return false;
        }
        if (this.listOut != other.listOut){
            return false;
        }
        if (this.mZone == other.mZone){
            return true;
        }
        if (!equalsCollection(this.mZone, other.mZone)){
            return false;
        }
        return true;
    }

    public Set<RangeZoneItem> getZone() {
        return mZone;
    }

    public static class RangeZoneItem implements IJsonParsable{

        /**
         * 纬度，-1 表示未设置
         */
        public double mLac;

        /**
         * 经度，-1 表示未设置
         */
        public double mLon;
        
        /**
         * 半径，-1 表示未设置
         */
        public double mRadius;

        /**
         * -1 is the unset marker checked by isValid, so a zone read without "rad" keeps radius -1
         * and is rejected. A real coordinate of exactly -1.0 is treated the same way.
         */
        public RangeZoneItem(){
            this.mLac = -1;
            this.mLon = -1;
            this.mRadius = -1;
        }

        @Override
        public JSONObject writeJson() {
            try {
                final JSONObject item = new JSONObject();
                // JSONObject.put rejects NaN and infinite doubles, and such a value surfaces here
                // as a RuntimeException wrapping the JSONException.
                item.put("lac", mLac);
                item.put("lon", mLon);
                item.put("rad", mRadius);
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
                if ("lac".equals(name)){
                    mLac = JsonUtils.nextDouble(reader, mLac);
                }else if ("lon".equals(name)){
                    mLon = JsonUtils.nextDouble(reader, mLon);
                }else if ("rad".equals(name)){
                    mRadius = JsonUtils.nextDouble(reader, mRadius);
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
            if (!(o instanceof RangeZoneItem)) {
                return false;
            }
            final RangeZoneItem that = (RangeZoneItem) o;
            // Doubles are compared with !=, so the coordinates and radius must match exactly, with
            // no tolerance.
            if (this.mLac != that.mLac){
                return false;
            }
            if (this.mLon != that.mLon){
                return false;
            }
            if (this.mRadius != that.mRadius){
                return false;
            }
            return true;
        }

        public boolean isValid(){
            return mLac != -1 && mLon != -1 && mRadius != -1;
        }

        @Override
        public int hashCode() {
            // Each double's bit pattern has its upper and lower 32 bits XORed into one int. These
            // are folded in with multiplier 31 in the same field order that equals checks. For
            // example, all three 0.0 give 31, then 961, then 29791.
            long temp;
            temp = Double.doubleToLongBits(mLac);
            int result = 31 + (int) (temp ^ (temp >>> 32));
            temp = Double.doubleToLongBits(mLon);
            result = 31 * result + (int) (temp ^ (temp >>> 32));
            temp = Double.doubleToLongBits(mRadius);
            result = 31 * result + (int) (temp ^ (temp >>> 32));
            return result;
        }
    }
}
