package com.peltatro.unbdx_analytics

/**
 * One tracker key: key is the language code it serves ("ar", "en"), matched against the language
 * stored by setLanguageKey; value is the UnbxdKey sent with that language's events.
 */
data class SecretKey(
    val key: String,
    val value: String
)
