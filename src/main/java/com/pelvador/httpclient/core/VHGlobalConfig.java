/*
 * Holds values meant to be shared across requests: common headers, common parameters, a common
 * JSON object with its key, interceptors, and log settings. The Builder creates each map or list
 * on its first add call. build() returns a view that reads the builder's fields at call time, so
 * changes made after build are visible, and the collections it returns are the builder's own. A
 * collection that was never added to is returned as null, and logging is off unless
 * setEnableLog(true) is called.
 */
package com.pelvador.httpclient.core;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 配置一些预设值
 */
public interface VHGlobalConfig {

    boolean logEnable();

    String getLogTag();

    IVHNetLogCallback getCallback();

    Map<String, String> getPubHeaders();

    JSONObject getPubJson();

    String getPubJsonKey();

    Map<String, String> getPubParams();

    List<VHNetInterceptor> getInterceptors();

    class Builder {
        /**
         * This stays null until addHeader or addHeaders is first called, and getPubHeaders then
         * returns this same map.
         */
        public Map<String, String> pubHeaders;
        public JSONObject pubJson;
        public String pubJsonKey;
        public Map<String, String> pubParams;
        public List<VHNetInterceptor> vhNetInterceptors;

        public boolean enableLog;
        /**
         * This tag is used when setLogTag is never called.
         */
        public String logTag = "pelvador_httpclient";
        /**
         * There is no default here, so getCallback returns null unless setVHNetLogCallback was
         * called.
         */
        public IVHNetLogCallback logCallback;


        public Builder setEnableLog(boolean enableLog) {
            this.enableLog = enableLog;
            return this;
        }

        public Builder setLogTag(String logTag) {
            this.logTag = logTag;
            return this;
        }

        public Builder setVHNetLogCallback(IVHNetLogCallback logCallback) {
            this.logCallback = logCallback;
            return this;
        }

        public Builder addHeader(String key, String value) {
            if (pubHeaders == null) {
                pubHeaders = new HashMap<>();
            }
            pubHeaders.put(key, value);
            return this;
        }

        /**
         * Unlike addParams, a null map is not checked here, so putAll throws NullPointerException.
         */
        public Builder addHeaders(Map<String, String> params) {
            if (pubHeaders == null) {
                pubHeaders = new HashMap<>();
            }
            pubHeaders.putAll(params);
            return this;
        }

        public Builder setPubJson(JSONObject pubJson) {
            this.pubJson = pubJson;
            return this;
        }

        /**
         * Only the key is set and pubJson is left as it was, just as the one-argument setPubJson
         * leaves the key alone.
         */
        public Builder setPubJsonKey(String json_key) {
            this.pubJsonKey = json_key;
            return this;
        }

        public Builder setPubJson(String json_key, JSONObject pubJson) {
            this.pubJsonKey = json_key;
            this.pubJson = pubJson;
            return this;
        }

        public Builder addParam(String key, String value) {
            if (pubParams == null) {
                pubParams = new HashMap<>();
            }
            pubParams.put(key, value);
            return this;
        }

        public Builder addParams(Map<String, String> params) {
            if (pubParams == null) {
                pubParams = new HashMap<>();
            }
            // A null map is ignored, but pubParams has already been created. So after
            // addParams(null), getPubParams returns an empty map rather than null.
            if (params != null) {
                pubParams.putAll(params);
            }
            return this;
        }

        public Builder addInterceptor(VHNetInterceptor interceptor) {
            if (vhNetInterceptors == null) {
                vhNetInterceptors = new ArrayList<>();
            }
            // Interceptors are kept in the order they were added. The same interceptor added twice
            // appears twice.
            vhNetInterceptors.add(interceptor);
            return this;
        }

        public VHGlobalConfig build() {
            return new VHGlobalConfig() {
                @Override
                public String getLogTag() {
                    return logTag;
                }

                @Override
                public boolean logEnable() {
                    return enableLog;
                }


                @Override
                public IVHNetLogCallback getCallback() {
                    return logCallback;
                }

                @Override
                public Map<String, String> getPubHeaders() {
                    return pubHeaders;
                }

                @Override
                public JSONObject getPubJson() {
                    return pubJson;
                }

                @Override
                public String getPubJsonKey() {
                    return pubJsonKey;
                }


                @Override
                public Map<String, String> getPubParams() {
                    return pubParams;
                }

                @Override
                public List<VHNetInterceptor> getInterceptors() {
                    return vhNetInterceptors;
                }

            };
        }
    }
}
