package com.sellelor.contact.bean.db

import com.sellelor.contact.bean.IContact

/** A number that no contact holds. */
class UnfamiliarInfo(val number: String) : IContact
