/*
 * Wraps one nullable uuid in a data class with value equality.
 */
package com.cydelix.interact.third.data

data class UuidParam (val uuid: String?)
