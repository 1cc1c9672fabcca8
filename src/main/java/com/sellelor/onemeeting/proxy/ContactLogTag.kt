package com.sellelor.onemeeting.proxy

/** The host log's tag for a line of the contacts module (ContactsProxy's CTLogger). */
internal fun convert(tag: String) = "Contacts-$tag"
