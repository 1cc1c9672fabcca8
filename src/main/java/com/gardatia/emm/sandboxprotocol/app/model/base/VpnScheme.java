/*
 * Maps the VPN type strings of ServerProtoConsts to numbered schemes. getType returns the first
 * constant in declaration order whose res equals the input and falls back to None; isValid accepts
 * only SangFor, Upn, Tpc and Gateway.
 */
package com.gardatia.emm.sandboxprotocol.app.model.base;

import android.text.TextUtils;

public enum VpnScheme {
    //vpn
    None(0, null),SangFor(1, ServerProtoConsts.PERMISSION_VPN_TYPE_SANGFOR),Upn(2, ServerProtoConsts.PERMISSION_VPN_TYPE_UPN),Gateway(3, ServerProtoConsts.PERMISSION_VPN_TYPE_GATEWAY),
    Tpc(4, ServerProtoConsts.PERMISSION_VPN_TYPE_TPC),End(0, null);
    /**
     * A null argument matches None's null res first and yields None.
     */
    public static VpnScheme getType(String res){
        for (VpnScheme type : VpnScheme.values()){
            if(TextUtils.equals(type.res, res)){
                return type;
            }
        }
        return None;
    }

    public static boolean isValid(VpnScheme type){
        switch (type){
            case SangFor:
            case Upn:
            case Tpc:
            case Gateway:
                return true;
            default:
                return false;
        }
    }

    public final int value;
    public final String res;

    VpnScheme(int value, String res) {
        this.value = value;
        this.res = res;
    }

    @Override
    public String toString(){
        // Returns null for None and End.
        return res;
    }
}
