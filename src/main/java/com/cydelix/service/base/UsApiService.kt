package com.cydelix.service.base

/** Retrofit service on the us host (API.usServerUrl); the SDK calls none of its endpoints yet. */
interface UsApiService
