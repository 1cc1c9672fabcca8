/*
 * Holds one phone contact as a name, a number string and an integer id.
 */
package com.leo.model;

import lombok.Data;

@Data
public class PhoneInfo {
    public String name ;
    public String number ;
    public int id ;

    public boolean canEqual(Object o) {
        return o instanceof PhoneInfo;
    }
}
