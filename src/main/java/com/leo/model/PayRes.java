/*
 * Reports a payment outcome as a status code with an error message and error URL.
 */
package com.leo.model;

import lombok.Data;

@Data
public class PayRes {
    public Integer ssPayStatus ;
    public String ssPayErrorMsg ;
    public String ssPayErrorUrl ;

    public boolean canEqual(Object o) {
        return o instanceof PayRes;
    }
}
