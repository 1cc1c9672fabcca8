package com.gardatia.sandbox.controller.control.app.config.impl;

import android.util.JsonReader;

import com.gardatia.sandbox.controller.control.app.config.BaseGlobalConfig;
import com.gardatia.sandbox.controller.control.app.config.GlobalConfigType;

import org.json.JSONObject;

import java.io.IOException;

/**
 * The clipboard rule of the sandbox: {"enable":..., "mode":...}; the mode says how apps of the sandbox may
 * share the clipboard with the outside (0: freely).
 */
public class ClipboardConfig extends BaseGlobalConfig {
    public boolean enable;
    public int mode;

    public ClipboardConfig() {
        super(GlobalConfigType.Clipboard);
    }

    @Override
    public boolean isEnabled() {
        return enable;
    }

    public int getMode() {
        return mode;
    }

    @Override
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("enable", enable);
            json.put("mode", mode);
        } catch (Throwable t) {
            throw new IllegalStateException(t);
        }
        return json;
    }

    @Override
    public void readFrom(JsonReader reader) throws IOException {
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            if ("enable".equals(name)) {
                enable = reader.nextBoolean();
            } else if ("mode".equals(name)) {
                mode = reader.nextInt();
            } else {
                reader.skipValue();
            }
        }
        reader.endObject();
    }
}
