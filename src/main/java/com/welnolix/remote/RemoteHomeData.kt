/*
 * Bundles a config, a title, two meta text fields and an ordered widget list.
 */
package com.welnolix.remote

data class RemoteHomeData(
        val config: RemoteConfig,
        val mate_description: String,
        val meta_keywords: String,
        val title: String,
        val widgets: List<RemoteWidget>
)
