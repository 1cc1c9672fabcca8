/*
 * The media count of the pool before and after a change; both start at zero.
 */
package com.cydelix.meeting.pool

class MediaCountChange {
    var oldSize = 0
    var newSize = 0
}
