/*
 * The pool's service as its statuses see it: a status that changes asks it to choose the mode again.
 */
package com.cydelix.meeting.pool

import com.cydelix.service.base.BaseService

abstract class PoolServiceDelegate : BaseService() {
    abstract fun onPoolStatusChanged()
}
