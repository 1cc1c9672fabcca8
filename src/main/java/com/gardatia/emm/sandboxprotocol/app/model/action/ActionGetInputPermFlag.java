/*
 * Holds a request decoded from a parcel that carries one package name as a C-style string, read as
 * soon as the object is built.
 */
package com.gardatia.emm.sandboxprotocol.app.model.action;

import android.os.Parcel;

import com.gardatia.emm.sandboxprotocol.protocol.ProtocolWrapper;

public class ActionGetInputPermFlag extends ActionAppBase {

    public String pkg = null;

    public ActionGetInputPermFlag(Parcel data) {
        super(ActionAppType.EActionGetInputPermFlag);
        readFromParcel(data);
    }

    @Override
    public void readFromParcel(Parcel parcel) {
        pkg = ProtocolWrapper.readCString(parcel);
    }

    public String getPackageName() {
        return pkg;
    }

    @Override
    public String toString() {
        // Prints the base description and the package, for example "{<base>, com.example}".
        return "{" + super.toString() + ", "
            + pkg + "}";
    }

}
