package com.sellelor.contact.service

import com.sellelor.contact.ContactManager
import com.sellelor.contact.bean.IContact

/** Finds the contact a number belongs to among the people the module knows. */
class SearchService {
    suspend fun queryByNumber(number: String, complete: ((Boolean, String?) -> Unit)? = null): IContact? {
        val contact = ContactManager.findByNumber(number)
        complete?.invoke(true, null)
        return contact
    }
}
