/*
 * Carries a quit-style action for one package, with the type chosen by the caller. writeToParcel
 * appends the name with Parcel.writeString after the base fields.
 */
package com.gardatia.emm.sandboxprotocol.app.model.action;

import android.os.Parcel;

/**
 * -------------------------------------------------------------------------------------------------
 * Quit action.
 */
public class ActionQuit extends ActionBase {
    public String pkgName = null;

    public ActionQuit(ActionType type, String pkg) {
        super(type);
        pkgName = pkg;
    }

    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }


    @Override
    public void writeToParcel(Parcel parcel) {
        super.writeToParcel(parcel);
        parcel.writeString(pkgName);
    }
}
