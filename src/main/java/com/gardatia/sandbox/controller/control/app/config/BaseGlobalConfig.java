/*
 * Holds a global config item's fixed type; isEnabled returns false unless a subclass overrides it.
 */
package com.gardatia.sandbox.controller.control.app.config;

public abstract class BaseGlobalConfig implements JsonConfigItem{
    public final GlobalConfigType type;
    public BaseGlobalConfig (GlobalConfigType t) {
        this.type = t;
    }

    public boolean isEnabled()
    {
        return false;
    }
}
