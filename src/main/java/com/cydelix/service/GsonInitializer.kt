package com.cydelix.service

import com.google.gson.Gson

/**
 * Note: （Gson库对外单例）
 */
internal val GSON: Gson by lazy { Gson() }
