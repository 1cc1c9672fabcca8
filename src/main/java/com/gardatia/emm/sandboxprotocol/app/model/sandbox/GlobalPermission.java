/*
 * Holds gateway credentials and a type value read from the "gateway" object of a JSON document.
 * readJson walks the outer object and hands the nested object to readGateWay, which fills the four
 * public fields; the getters then expose them, and equals compares them after the base class
 * check.
 */
package com.gardatia.emm.sandboxprotocol.app.model.sandbox;

import android.os.Parcel;
import android.util.JsonReader;

import com.gardatia.emm.sandboxprotocol.app.model.base.PermissionType;
import com.gardatia.emm.sandboxprotocol.app.model.permission.PermissionBase;

import java.io.IOException;

import org.json.JSONObject;

public class GlobalPermission extends PermissionBase {

    public String usrName;

    public String pwd;

    public String code;

    public int type;

    public GlobalPermission(){
        // The permission type is None, so PermissionManager.createItem never builds this class.
        super(PermissionType.None);
    }


    @Override
    public void writeToParcel(Parcel dst) {

    }

    @Override
    public void writeToParcel2(Parcel dst) {

    }

    @Override
    public JSONObject writeJson() {
        return null;
    }

    @Override
    public void readJson(JsonReader in) throws IOException {
        // The reader must sit at the start of an object. Every key other than "gateway" is skipped
        // with skipValue so the reader stays aligned. A repeated "gateway" key overwrites earlier
        // values.
        in.beginObject();
        while (in.hasNext()) {
            String next = in.nextName();
            if ("gateway".equals(next)) {
                readGateWay(in);
            } else {
                in.skipValue();
            }
        }
        in.endObject();

    }

    @Override
    public boolean equals(Object obj) {
        // The cast below only runs after equalsBase has accepted obj for this class.
        if(super.equalsBase(GlobalPermission.class, obj)){
            GlobalPermission other = (GlobalPermission) obj;
            return strEquals(usrName, other.usrName)
                    && strEquals(pwd, other.pwd)
                    && strEquals(code, other.code)
                    && strEquals(code, other.code)
                    && this.type == other.type;
        }

        return false;
    }


    /**
     * Keys that are absent leave their field as it was (null for strings, 0 for type). nextInt
     * throws if the "type" value is not a number that fits an int.
     */
    private void readGateWay(JsonReader in) throws IOException {
        in.beginObject();
        while (in.hasNext()) {
            String name = in.nextName();
            if ("name".equals(name)) {
                this.usrName = in.nextString();
            } else if ("pwd".equals(name)) {
                this.pwd = in.nextString();
            } else if ("code".equals(name)) {
                this.code = in.nextString();
            } else if ("type".equals(name)) {
                this.type = in.nextInt();
            } else {
                in.skipValue();
            }
        }
        in.endObject();
    }

    /**
     * Returns the value read from the "name" key.
     */
    public String getName(){
        return usrName;
    }

    public String getPwd(){
        return pwd;
    }

    public String getCode(){
        return code;
    }

    public int getType(){
        return type;
    }

}
