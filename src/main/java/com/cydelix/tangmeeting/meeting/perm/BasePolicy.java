/*
 * Abstract permission policy with a public map from each Perm to its PermInfo and an abstract
 * setUp hook.
 */
package com.cydelix.tangmeeting.meeting.perm;

import java.util.Map;

public abstract class BasePolicy {

    public Map<Perm, PermInfo> permMap;

    public abstract void setUp();

}
