/*
 * Holds a city name and its list of area names, with Lombok accessors.
 */
package com.leo.model;

import java.util.List;

import lombok.Data;

@Data
public class City {

    /**
     * name
     */
    public String name;

    public List<String> area;


}
