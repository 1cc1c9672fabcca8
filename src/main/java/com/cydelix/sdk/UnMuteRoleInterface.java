/*
 * Host-supplied unmute-role flag that TangInterface reads and updates; without it, the role reads
 * as false.
 */
package com.cydelix.sdk;

public interface UnMuteRoleInterface {
    boolean getValue();

    void updateValue(boolean value);
}
