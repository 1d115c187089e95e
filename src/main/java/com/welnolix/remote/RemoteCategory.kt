/*
 * A plain value holder for a category, with its id, name and url all stored as strings.
 */
package com.welnolix.remote

data class RemoteCategory(
    val id: String,
    val name: String,
    val url: String
)
