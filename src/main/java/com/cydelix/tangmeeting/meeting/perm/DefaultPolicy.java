/*
 * Public class with no members that does not extend BasePolicy.
 */
package com.cydelix.tangmeeting.meeting.perm;

public class DefaultPolicy {
}
