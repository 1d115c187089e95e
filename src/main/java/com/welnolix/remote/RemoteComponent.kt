/*
 * A flat data holder for one remote component, mixing text, links and contact fields with lists of
 * categories, items and products. Only image_dimensions may be null; every other field,
 * mobile_image_dimensions included, must be given at construction.
 */
package com.welnolix.remote

data class RemoteComponent(
    val categories: List<RemoteCategory>,
    val component_id: String,
    val contact_email: String,
    val display_more_url: String,
    val image: String,
    val image_dimensions: RemoteImageDimensions?,
    val item: List<RemoteItem>,
    val link_resource_id: String,
    val link_resource_type: String,
    val link_url: String,
    val mobile_image: String,
    val mobile_image_dimensions: RemoteMobileImageDimensions,
    val phone_number: String,
    val products: List<RemoteProduct>,
    val slider_title: String,
    val subtitle: String,
    val title: String,
    val type: String,
    val whats_app_link: String,
    val whats_app_phone: String,
    val widget_id: String
)
