package com.cydelix.net.http.resp.bean;

import java.util.List;

import lombok.Data;

/**
 * The departments and the contacts under one enterprise node.
 */
@Data
public class NodesData {
    public List<NodeData> nodes;
    public List<ContactData> contacts;
}
