/*
 * Meeting-scheduling hook whose default body does nothing, so overriding it is optional.
 */
package com.sellelor.onemeeting.proxy

import android.content.Context

interface IMeetingProxy {
    fun scheduleMeeting(context: Context, contactId: String) {

    }

}
