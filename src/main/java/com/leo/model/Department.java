/*
 * Plain Lombok data holder for one department record, with public fields that nothing checks or
 * fills in here.
 */
package com.leo.model;

import lombok.Data;
import lombok.ToString;

@Data
@ToString
public class Department {

    public long id;
    public String o;
    public String smartParentid;
    public String smartShortname;
    public String departmentname;
    public String customizedBusinessid;
    public String customizedUnitlevel;
    public String smartSuperleader;
    public String customizedUnitlevelid;
    public String customizedBusinessName;
    /**
     * A boxed Integer, not an int, so this and smartStatus can stay null when no value was set.
     */
    public Integer smartOrder;
    public Integer smartStatus;
    public String smartOrgAddressId;
    public String customizedAddressName;
    public String customizedParentaddressid;
}
