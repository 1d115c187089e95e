/*
 * Groups RemoteComponent entries with layout, position and title strings and a slide count.
 */
package com.welnolix.remote

data class RemoteWidget(
    val components: List<RemoteComponent>,
    val components_type: String,
    val layout: String,
    val number_of_slides: Int,
    val position: String,
    val title: String
)
