/*
 * Pairs purchasable services (room purchase, H323/SIP add-on, phone) with keys from 1 to 3, and
 * resolves a key back to a service.
 */
package com.leo.model.enums;

public enum ServiceTypeEnum {


    NORMAL(1, "会议室购买"),
    H323_SIP(2, "H323和SIP增值服务"),
    PHONE(3, "电话服务");


    public String getValue() {
        return value;
    }

    public int getKey() {
        return key;
    }

    public int key;
    public String value;

    ServiceTypeEnum(int key, String value) {
        this.key = key;
        this.value = value;
    }

    /**
     * Unknown keys, such as 0 or 4, default to NORMAL rather than failing.
     */
    public static ServiceTypeEnum getServiceType(int key) {
        switch (key) {
            case 1:
                return NORMAL;
            case 2:
                return H323_SIP;
            case 3:
                return PHONE;
            default:
                return NORMAL;
        }

    }
}
