/*
 * Builds the config object for a GlobalConfigType and can fill it straight away from a JSON
 * stream.
 */
package com.gardatia.sandbox.controller.control.app.config;

import android.util.JsonReader;

import com.gardatia.sandbox.controller.control.app.config.impl.ClipboardConfig;

import java.io.IOException;

public class GlobalConfigFactory {
    public static BaseGlobalConfig create(GlobalConfigType type) {
        switch (type) {
            case Clipboard:
                return new ClipboardConfig();
            default:
                break;
        }

        // Any type without a case, such as None or End, yields null, and createAndRead then
        // returns null without reading from the stream.
        return null;
    }

    public static BaseGlobalConfig createAndRead(GlobalConfigType type, JsonReader jsonReader) throws IOException {
        BaseGlobalConfig config = create(type);

        if (config != null) {
            config.readFrom(jsonReader);
        }

        return config;
    }
}
