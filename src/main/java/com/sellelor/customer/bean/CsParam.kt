package com.sellelor.customer.bean

import java.io.Serializable

/** Who asks the customer service, from where (source) and in which meeting. */
class CsParam : Serializable {
    var uid: String? = null
    var userName: String? = null
    var email: String? = null
    var phone: String? = null
    var customerCode: String? = null
    var company: String? = null
    var env: String? = null
    var source: Int = 0
    var sourceName: String? = null
    var confId: String? = null
    var subConfId: String? = null
    var pType: String? = null
}
