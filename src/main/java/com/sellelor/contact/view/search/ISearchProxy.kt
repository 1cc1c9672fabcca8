package com.sellelor.contact.view.search

import com.sellelor.contact.bean.db.ContactInfo

/** The host's part of the search widget: which numbers can't be picked, and the search itself. */
interface ISearchProxy {
    fun isDisableMobile(mobile: String): Boolean
    fun search(keyword: String?): List<ContactInfo>
}
