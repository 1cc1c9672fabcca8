/*
 * Describes a province by name with the list of its City entries.
 */
package com.leo.model;

import java.util.List;

import lombok.Data;

@Data
public class Province{
    public String name ;
    public List<City> city ;

    public boolean canEqual(Object o) {
        return o instanceof Province;
    }
}
