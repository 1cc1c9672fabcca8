package com.gardatia.emm.uunetprotocol.vpn;

import android.util.JsonReader;
import android.util.JsonToken;
import android.util.JsonWriter;

import com.gardatia.emm.uunetprotocol.base.IOUtils;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The VPN rule file: {"rules":[{"wifi":true,"key":"<bssid or apn>","def":false,
 * "apps":{"<package>":true}}]}, where true blocks.
 */
public class NetStrategy {
    public final Map<NetKey, RuleItem> items = new LinkedHashMap<>();

    public RuleItem getRuleItem(NetKey key) {
        return items.get(key);
    }

    public void updateRuleItem(RuleItem item) {
        items.put(item.key, item);
    }

    /** Reads the rule file; an unreadable file leaves the rules read before the fault. */
    public void readJson(JsonReader reader) {
        try {
            read(reader);
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
        }
    }

    private void read(JsonReader reader) throws IOException {
        try {
            items.clear();
            reader.beginObject();
            while (reader.hasNext()) {
                if ("rules".equals(reader.nextName())) {
                    reader.beginArray();
                    while (reader.hasNext()) {
                        RuleItem item = readItem(reader);
                        items.put(item.key, item);
                    }
                    reader.endArray();
                } else {
                    reader.skipValue();
                }
            }
            reader.endObject();
        } finally {
            IOUtils.closeQuietly(reader);
        }
    }

    private static RuleItem readItem(JsonReader reader) throws IOException {
        boolean wifi = false;
        String key = null;
        boolean def = false;
        Map<String, Boolean> apps = new LinkedHashMap<>();
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            if ("wifi".equals(name)) {
                wifi = reader.nextBoolean();
            } else if ("key".equals(name) && reader.peek() != JsonToken.NULL) {
                key = reader.nextString();
            } else if ("def".equals(name)) {
                def = reader.nextBoolean();
            } else if ("apps".equals(name)) {
                reader.beginObject();
                while (reader.hasNext()) {
                    apps.put(reader.nextName(), reader.nextBoolean());
                }
                reader.endObject();
            } else {
                reader.skipValue();
            }
        }
        reader.endObject();
        RuleItem item = new RuleItem(new NetKey(wifi, key));
        item.setDefRule(def);
        for (Map.Entry<String, Boolean> app : apps.entrySet()) {
            item.setAppRule(app.getKey(), app.getValue());
        }
        return item;
    }

    public void writeJson(JsonWriter writer) throws IOException {
        writer.beginObject().name("rules").beginArray();
        for (RuleItem item : items.values()) {
            writer.beginObject();
            writer.name("wifi").value(item.key.wifi);
            writer.name("key").value(item.key.name);
            writer.name("def").value(item.getDefRule().isBlock());
            writer.name("apps").beginObject();
            for (Map.Entry<String, RuleItem.Rule> app : item.appRules.entrySet()) {
                writer.name(app.getKey()).value(app.getValue().isBlock());
            }
            writer.endObject();
            writer.endObject();
        }
        writer.endArray().endObject();
    }

    /** True when source reads as a rule file. */
    public static boolean validate(File source) {
        try {
            new NetStrategy().read(new JsonReader(new FileReader(source)));
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
