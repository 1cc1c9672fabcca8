/*
 * Holds one mutable joinurl; it is nullable, so readers must handle null.
 */
package com.cydelix.data

class JoinData {
    var joinurl: String? = ""
}
