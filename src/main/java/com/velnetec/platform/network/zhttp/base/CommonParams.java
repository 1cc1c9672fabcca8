/*
 * Request description assembled by a fluent Builder and then frozen into a CommonParams snapshot.
 * Subclasses of Builder supply build(), which returns a Caller, while newCommonParams() copies the
 * builder's current fields into a new CommonParams. The maps and the file list are handed over by
 * reference, not copied, so changes made to the builder afterward show in any CommonParams already
 * made from it. Params and headers added one at a time keep their insertion order, since they go
 * into LinkedHashMap.
 */
package com.velnetec.platform.network.zhttp.base;

import com.velnetec.platform.network.zhttp.base.interfaces.Caller;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CommonParams implements Serializable {
    public String       url;
    public Object       tag;
    public String       method;
    public Map<String, Object> params;
    public Map<String, String> headers;
    public List<FileInput>     files;
    public String              content;

    /**
     * Copies each field reference from the builder and fills in no defaults, so anything never set
     * on the builder stays null here, including params, headers and files.
     */
    public CommonParams(Builder builder) {
        this.url = builder.url;
        this.tag = builder.tag;
        this.method = builder.method;
        this.params = builder.params;
        this.headers = builder.headers;
        this.files = builder.files;
        this.content = builder.content;
    }

    public String content() {
        return content;
    }

    public List<FileInput> files() {
        return files;
    }

    public Map<String, String> headers() {
        return headers;
    }

    public String method() {
        return method;
    }

    public Map<String, Object> params() {
        return params;
    }

    public Object tag() {
        return tag;
    }

    public String url() {
        return url;
    }

    public static abstract class Builder {
        public String              method;
        public String              url;
        public Object              tag;
        public Map<String, Object> params;
        public Map<String, String> headers;
        public List<FileInput>     files;
        public String              content;

        /**
         * Collapses any method label that begins with POST to "POST", e.g. "POST_FORM" and
         * "POST_STRING" both become "POST", and any label beginning with GET to "GET"; other
         * labels are kept as given. A null method throws NullPointerException from startsWith.
         */
        public Builder(String method) {
            if (method.startsWith("POST")) {
                this.method = "POST";
            } else if (method.startsWith("GET")) {
                this.method = "GET";
            } else {
                this.method = method;
            }
        }

        public abstract Caller build();

        public Builder content(String value) {
            content = value;
            return this;
        }

        /**
         * Files accumulate: the list is created on the first call and each later call appends, so
         * the same name can appear more than once.
         */
        public Builder files(String name,
                             String filename,
                             File file)
        {
            if (files == null) {
                files = new ArrayList<>();
            }
            files.add(new FileInput(name, filename, file));

            return this;
        }

        /**
         * Adding a name that is already present replaces its value but keeps its original position
         * in the map.
         */
        public Builder headers(String name, String value) {
            if (headers == null) {
                headers = new LinkedHashMap<>();
            }

            headers.put(name, value);

            return this;
        }

        /**
         * Replaces the whole header map and drops headers added earlier; the map passed in is
         * stored itself, so later headers(name, value) calls write into the caller's map.
         */
        public Builder headers(Map<String, String> headers) {
            this.headers = headers;

            return this;
        }

        public CommonParams newCommonParams() {
            return new CommonParams(this);
        }

        public Builder params(String name, Object value) {
            if (params == null) {
                params = new LinkedHashMap<>();
            }

            params.put(name, value);

            return this;
        }

        /**
         * The String value lands in the same params map as the Object overload, with the same lazy
         * creation and replace-on-duplicate behaviour.
         */
        public Builder params(String name, String value) {
            if (params == null) {
                params = new LinkedHashMap<>();
            }

            params.put(name, value);

            return this;
        }

        /**
         * Replaces the whole params map as headers(Map) does: earlier entries are dropped, and
         * later single-entry calls write into the map passed here.
         */
        public Builder params(Map<String, Object> params) {
            this.params = params;

            return this;
        }

        public Builder tag(Object tag) {
            this.tag = tag;

            return this;
        }

        public Builder url(String url) {
            this.url = url;

            return this;
        }
    }

    public static final class FileInput {
        public String name;
        public String filename;
        public File   file;

        public FileInput(String name, String filename, File file) {
            this.name = name;
            this.filename = filename;
            this.file = file;
        }

        @Override
        public String toString() {
            return "FileInput{" +
                    "name='" + name + '\'' +
                    ", filename='" + filename + '\'' +
                    ", file=" + file +
                    '}';
        }
    }
}
