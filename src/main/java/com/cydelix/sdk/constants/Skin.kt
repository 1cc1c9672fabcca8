package com.cydelix.sdk.constants

/** The SDK's colour themes. */
enum class Skin {
    DEFAULT, DARK
}
