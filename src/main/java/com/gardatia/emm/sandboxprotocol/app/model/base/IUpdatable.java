/*
 * Contract for objects that update themselves from one string value.
 */
package com.gardatia.emm.sandboxprotocol.app.model.base;

public interface IUpdatable {
    boolean update(String value);
}
