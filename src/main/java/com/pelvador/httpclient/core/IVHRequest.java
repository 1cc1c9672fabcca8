/*
 * Carries one request's target URL, headers, form parameters and JSON body. Its Builder's build()
 * returns a view that reads the builder's fields on each call. The URL is resolved when read: a
 * full URL is used as given, otherwise baseUrl is put in front of it. The header and form maps
 * stay null until the first add call.
 */
package com.pelvador.httpclient.core;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public interface IVHRequest {
    String getUrl();

    String getBaseUrl();

    Map<String, String> getHeader();

    Map<String, String> getFormParams();

    String getPostJson();


    class Builder {
        public Map<String, String> formParams;


        public String json;

        public Map<String, String> headers;
        public String url;
        public String baseUrl;

        public Builder setBaseUrl(String baseUrl) {
            this.baseUrl = baseUrl;
            return this;
        }

        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }

        public Builder addHeader(String key, String value) {
            if (headers == null) {
                headers = new HashMap<>();
            }
            headers.put(key, value);
            return this;
        }

        public Builder addHeaders(Map<String, String> params) {
            if (headers == null) {
                headers = new HashMap<>();
            }
            headers.putAll(params);
            return this;
        }

        public Builder addFormParas(Map<String, String> params) {
            if (formParams == null) {
                formParams = new HashMap<>();
            }
            formParams.putAll(params);
            return this;
        }

        public Builder addFormParam(String key, String value) {
            if (formParams == null) {
                formParams = new HashMap<>();
            }
            formParams.put(key, value);
            return this;
        }

        /**
         * A null object leaves any earlier json string unchanged. Otherwise the body is fixed as
         * the object's text at this moment, so later edits to the JSONObject are not seen.
         */
        public Builder setJson(JSONObject json) {
            if (json != null) {
                this.json = json.toString();
            }
            return this;
        }

        public String getRequestUrl() {
            if (url.startsWith("http")) {
                return url;
            }
            return String.format("%s%s", baseUrl, url);
        }

        public IVHRequest build() {
            return new IVHRequest() {
                @Override
                public String getBaseUrl() {
                    return baseUrl;
                }

                @Override
                public String getUrl() {
                    // The URL is recomputed on every call, so calling setUrl or setBaseUrl after
                    // build changes the result.
                    return getRequestUrl();
                }

                @Override
                public Map<String, String> getHeader() {
                    return headers;
                }

                @Override
                public Map<String, String> getFormParams() {
                    return formParams;
                }

                @Override
                public String getPostJson() {
                    return json;
                }
            };
        }
    }
}
