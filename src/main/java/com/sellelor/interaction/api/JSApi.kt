package com.sellelor.interaction.api

/** The questionnaire page's JavaScript handlers that the app calls. */
enum class JSApi {
    onCustomMessageReceive,
    onBackPressed
}
