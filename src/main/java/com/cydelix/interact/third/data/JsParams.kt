/*
 * Language, skin and result-code string and integer constants.
 */
package com.cydelix.interact.third.data

const val LANG_ZH = "zh"

const val LANG_EN = "en"

const val SKIN_LIGHT = "light"

const val SKIN_DARK = "dark"

/**
 * Success and failure result codes.
 */
const val CODE_SUCCESS = 200

const val CODE_FAILED = -1
