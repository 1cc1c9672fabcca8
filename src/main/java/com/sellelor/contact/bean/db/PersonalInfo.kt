package com.sellelor.contact.bean.db

import com.sellelor.contact.bean.IContact

/** An entry of the user's own phone book. */
class PersonalInfo(val userName: String, val phones: List<String>) : IContact
