/*
 * Contract for models read from a JsonReader stream and written back as a JSONObject.
 */
package com.gardatia.emm.sandboxprotocol.app.model.base;

import android.util.JsonReader;

import java.io.IOException;

import org.json.JSONObject;

public interface IJsonParsable {
    void readJson(JsonReader reader) throws IOException;

    JSONObject writeJson();
}
