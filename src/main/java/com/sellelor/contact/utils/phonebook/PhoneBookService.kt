package com.sellelor.contact.utils.phonebook

import android.content.Context
import android.content.Intent

/** Phone-book upload: the settings for it ("1" on) go out as a broadcast the phone-book sync listens for. */
object PhoneBookService {
    const val ACTION_SYNC = "com.sellelor.contact.PHONE_BOOK_SYNC"

    fun sendSyncBrocast(context: Context, pContacts: String, pContactsAU: String, pContactsAUF: String) {
        context.sendBroadcast(Intent(ACTION_SYNC).setPackage(context.packageName)
            .putExtra("pContacts", pContacts).putExtra("pContactsAU", pContactsAU).putExtra("pContactsAUF", pContactsAUF))
    }
}
