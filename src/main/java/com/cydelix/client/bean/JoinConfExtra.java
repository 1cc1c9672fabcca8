package com.cydelix.client.bean;

import lombok.Data;

/**
 * Extra data of a join from a hardware camera (join type 1): its address, model and serial number.
 */
@Data
public class JoinConfExtra {
    public int joinType;
    public String ip;
    public String model;
    public String serialNumber;
}
