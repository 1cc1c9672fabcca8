/*
 * Declares an empty service that adds nothing to BaseService.
 */
package com.cydelix.service

import com.cydelix.service.base.BaseService

class LiveService : BaseService() {

}
