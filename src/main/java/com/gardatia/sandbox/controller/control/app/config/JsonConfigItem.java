/*
 * Contract for config items that serialize to a JSONObject and load from a streaming JsonReader.
 */
package com.gardatia.sandbox.controller.control.app.config;

import android.util.JsonReader;

import java.io.IOException;

import org.json.JSONObject;

public interface JsonConfigItem {
    JSONObject toJson();
    void readFrom(JsonReader reader) throws IOException;
}
