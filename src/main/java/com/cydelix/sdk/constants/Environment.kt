package com.cydelix.sdk.constants

/** The server environments, by their position in the env.json asset. */
enum class Environment(val index: Int) {
    ONLINE(0), BETA(1), OFFLINE(2)
}
