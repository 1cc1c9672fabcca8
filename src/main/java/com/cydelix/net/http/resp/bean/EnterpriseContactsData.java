/*
 * Wraps a single nodes object of type NodesData, which Gson fills from JSON in parseJsonString
 * before decodeUnicode is called. An absent nodes key leaves the field null.
 */
package com.cydelix.net.http.resp.bean;

import com.google.gson.Gson;

public class EnterpriseContactsData {

    public NodesData nodes;

    public NodesData getNodes() {
        return nodes;
    }

    public void setNodes(NodesData nodes) {
        this.nodes = nodes;
    }

    /**
     * 把json字符串转换为实体对象
     */
    public static EnterpriseContactsData parseJsonString(String json) {
        Gson gson = new Gson();
        EnterpriseContactsData resp = gson.fromJson(json, EnterpriseContactsData.class);
        resp.decodeUnicode();
        return resp;
    }


    public void decodeUnicode() {
    }
}
