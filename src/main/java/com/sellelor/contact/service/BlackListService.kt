package com.sellelor.contact.service

import com.sellelor.contact.ContactManager

/** The numbers the user has blocked, kept on the device. */
class BlackListService {
    private fun numbers(): MutableSet<String> =
        HashSet(ContactManager.prefs()?.getStringSet(KEY, emptySet()) ?: emptySet())

    private fun save(numbers: Set<String>): Boolean =
        ContactManager.prefs()?.edit()?.putStringSet(KEY, numbers)?.commit() ?: false

    suspend fun addBlackList(number: String): Boolean = save(numbers().apply { add(number) })

    suspend fun delBlackList(number: String): Boolean = save(numbers().apply { remove(number) })

    suspend fun numberIsBlackList(number: String): Boolean = numbers().contains(number)

    companion object {
        private const val KEY = "black_list"
    }
}
