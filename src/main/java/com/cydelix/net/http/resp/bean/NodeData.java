package com.cydelix.net.http.resp.bean;

import android.os.Bundle;

import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * An enterprise department (node): its name, member count and id; travels between screens in a
 * Bundle.
 */
@Data
@NoArgsConstructor
public class NodeData {
    public String name;
    public int count;
    public long node_id;
    public String phone;
    public String avatar;

    public NodeData(String name, int count, long nodeId) {
        this.name = name;
        this.count = count;
        this.node_id = nodeId;
    }

    public Bundle toBundle() {
        Bundle bundle = new Bundle();
        bundle.putString("node_name", name);
        bundle.putInt("node_count", count);
        bundle.putLong("node_id", node_id);
        return bundle;
    }

    public static NodeData fromBundle(Bundle bundle) {
        if (bundle == null) {
            return null;
        }
        return new NodeData(bundle.getString("node_name"), bundle.getInt("node_count"), bundle.getLong("node_id"));
    }
}
