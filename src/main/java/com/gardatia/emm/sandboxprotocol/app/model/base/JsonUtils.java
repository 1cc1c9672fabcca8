/*
 * Reads one JSON value as a number, accepting both numeric and quoted forms and falling back to a
 * caller-supplied default.
 */
package com.gardatia.emm.sandboxprotocol.app.model.base;

import android.util.JsonReader;
import android.util.JsonToken;

import java.io.IOException;

/**
 * json解析
 */

public class JsonUtils {

  /**
   * Each helper consumes exactly one value. A NUMBER goes through the reader's own conversion. A
   * STRING is parsed, and the default is returned if parsing fails. Any other token, such as null,
   * boolean, object or array, is skipped whole.
   */
  public static double nextDouble(JsonReader reader, double defaultValue) throws IOException {
    JsonToken token = reader.peek();
    if(token == JsonToken.NUMBER) {
      return reader.nextDouble();
    }else if(token == JsonToken.STRING) {
      String strValue = reader.nextString();
      try {
        return Double.parseDouble(strValue);
      }catch(NumberFormatException ignored) {

      }
    }else {
      reader.skipValue();
    }
    return defaultValue;
  }

  /**
   * 解析int
   */
  public static int nextInt(JsonReader reader, int defaultValue) throws IOException {
    // Example: "42" gives 42, "4x" gives defaultValue, and true is skipped and gives defaultValue.
    JsonToken token = reader.peek();
    if(token == JsonToken.NUMBER) {
      return reader.nextInt();
    }else if(token == JsonToken.STRING) {
      String strValue = reader.nextString();
      try {
        return Integer.parseInt(strValue);
      }catch(NumberFormatException ignored) {

      }
    }else {
      reader.skipValue();
    }
    return defaultValue;
  }

  /**
   * 解析long值
   */
  public static long nextLong(JsonReader reader, long defaultValue) throws IOException {
    JsonToken token = reader.peek();
    if(token == JsonToken.NUMBER) {
      return reader.nextLong();
    }else if(token == JsonToken.STRING) {
      String strValue = reader.nextString();
      try {
        return Long.parseLong(strValue);
      }catch(NumberFormatException ignored) {

      }
    }else {
      reader.skipValue();
    }
    return defaultValue;
  }
}
