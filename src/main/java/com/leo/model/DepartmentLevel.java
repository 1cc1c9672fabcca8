/*
 * Lombok data holder for one department entry plus enable and selected flags.
 */
package com.leo.model;

import lombok.Data;
import lombok.ToString;

@Data
@ToString
public class DepartmentLevel {

    public String o;
    public String departmentname;

    public boolean enable;
    public boolean selected;
}
