/*
 * Holds a before-and-after pair of media counts, both starting at zero.
 */
package com.cydelix.tangmeeting.meeting.pool;

public class MediaCountChange {

    public int oldSize = 0;
    public int newSize = 0;

}
