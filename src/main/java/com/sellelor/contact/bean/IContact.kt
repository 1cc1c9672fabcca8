package com.sellelor.contact.bean

/** A person the contacts module can show: a directory contact, a personal phone-book entry or an unknown number. */
interface IContact
