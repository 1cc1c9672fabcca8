/*
 * Holds a custom config string with an id, plus twenty-six reserved string fields that start as
 * null. Only id and config are set by the constructors, and isEmpty reports whether any config
 * text is present.
 */
package com.gardatia.emm.uunetprotocol.entity;

import android.text.TextUtils;

public class SandboxAppCustomConfigEntity {
    public volatile Long    id;
    public volatile String  config;
    public volatile String reserved1 = null;
    public volatile String reserved2 = null;
    public volatile String reserved3 = null;
    public volatile String reserved4 = null;
    public volatile String reserved5 = null;
    public volatile String reserved6 = null;
    public volatile String reserved7 = null;
    public volatile String reserved8 = null;
    public volatile String reserved9 = null;
    public volatile String reserved10 = null;
    public volatile String reserved11 = null;
    public volatile String reserved12 = null;
    public volatile String reserved13 = null;
    public volatile String reserved14 = null;
    public volatile String reserved15 = null;
    public volatile String reserved16 = null;
    public volatile String reserved17 = null;
    public volatile String reserved18 = null;
    public volatile String reserved19 = null;
    public volatile String reserved20 = null;
    public volatile String reserved21 = null;
    public volatile String reserved22 = null;
    public volatile String reserved23 = null;
    public volatile String reserved24 = null;
    public volatile String reserved25 = null;
    public volatile String reserved26 = null;

    public SandboxAppCustomConfigEntity() { }

    public SandboxAppCustomConfigEntity(Long id, String config) {
        this.id = id;
        this.config = config;
    }

    public String getConfig() {
        return config;
    }

    /**
     * TextUtils.isEmpty treats both null and "" as empty, so an instance built with the
     * no-argument constructor reports true.
     */
    public boolean isEmpty() {
        return TextUtils.isEmpty(config);
    }
}
