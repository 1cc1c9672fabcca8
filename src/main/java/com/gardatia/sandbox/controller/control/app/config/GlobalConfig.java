package com.gardatia.sandbox.controller.control.app.config;

import android.text.TextUtils;
import android.util.JsonReader;

import org.json.JSONObject;

import java.io.IOException;
import java.io.StringReader;
import java.util.EnumMap;
import java.util.Map;

/**
 * The global config of the sandbox: one JSON object whose keys name the config types (e.g. "clipboard").
 */
public class GlobalConfig {
    public final Map<GlobalConfigType, BaseGlobalConfig> configs = new EnumMap<>(GlobalConfigType.class);

    /** Null when the content is empty or not a config object. */
    public static GlobalConfig parse(String content) {
        if (TextUtils.isEmpty(content)) {
            return null;
        }
        GlobalConfig config = new GlobalConfig();
        try {
            config.reload(content);
        } catch (Throwable t) {
            return null;
        }
        return config;
    }

    public void reload(String content) throws IOException {
        configs.clear();
        JsonReader reader = new JsonReader(new StringReader(content));
        reader.beginObject();
        while (reader.hasNext()) {
            GlobalConfigType type = GlobalConfigType.getType(reader.nextName());
            BaseGlobalConfig item = GlobalConfigFactory.createAndRead(type, reader);
            if (item == null) {
                reader.skipValue();
            } else {
                configs.put(type, item);
            }
        }
        reader.endObject();
    }

    public Map<GlobalConfigType, BaseGlobalConfig> getConfigs() {
        return configs;
    }

    public BaseGlobalConfig getConfig(GlobalConfigType type) {
        return configs.get(type);
    }

    @Override
    public String toString() {
        JSONObject json = new JSONObject();
        try {
            for (Map.Entry<GlobalConfigType, BaseGlobalConfig> entry : configs.entrySet()) {
                json.put(entry.getKey()._res, entry.getValue().toJson());
            }
        } catch (Throwable t) {
            return null;
        }
        return json.toString();
    }
}
