/*
 * Pairs a height and width as Ints that are compared by value.
 */
package com.welnolix.remote

data class RemoteImageDimensions(
    val height: Int,
    val width: Int
)
