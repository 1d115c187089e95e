/*
 * Holds two URL strings as one immutable value, with generated equality and copy.
 */
package com.welnolix.feature.common.build_configs

data class BuildConfigs(
    val baseUrl: String,
    val webViewBaseUrl: String
)
