/*
 * Describes one carousel slide by its key, image address and an untyped payload.
 */
package com.welnolix.compose.banners

data class BannerItem(
    val key: String,
    val imageUrl: String,
    val payload: Any?
)
