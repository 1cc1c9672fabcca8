package com.sellelor.log;

public class Constant {
    /** Product type the CAS env of the log servers is asked for when the host sets none. */
    public static final String DEFAULT_PRODUCT_TYPE = "meeting";
}
