/*
 * One entry of a Widget's component list, carrying its texts, image, link id, aspect ratio and
 * products.
 */
package com.welnolix.models

data class Component(
        val id: Long,
        val type: String,
        val title: String,
        val subtitle: String,
        val image: String,
        val linkResourceId: String,
        val aspectRatio: Float,
        val products: List<Product>
)
