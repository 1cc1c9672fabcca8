/*
 * Result of an audio permission check. checkRecordAudioRecPerm returns DEFAULT on a first,
 * ungranted check.
 */
package com.cydelix.tangmeeting.util;

public enum  PermState {
    DEFAULT, GRANTED, DENIED
}
