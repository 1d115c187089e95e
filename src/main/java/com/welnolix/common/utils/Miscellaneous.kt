/*
 * Helpers for "lat,long" coordinate strings and for trimming URLs. getLat and getLong split on
 * commas and return an empty string, after printing the stack trace, when a part is missing.
 * createGoogleMapsUri puts the same pair into a geo: URI as both the position and the query.
 * getCoordinatesUrl parses both parts as doubles for a static map URL and returns an empty string
 * on failure.
 */
package com.welnolix.common.utils

import android.net.Uri

const val GOOGLE_MAPS_PACKAGE = "com.google.android.apps.maps"

/**
 * Creates a Google Maps uri from the "lat,long" [coordinates] provided.
 */
fun createGoogleMapsUri(coordinates: String) =
    Uri.parse("geo:${getLat(coordinates)},${getLong(coordinates)}?q=${getLat(coordinates)},${getLong(coordinates)}")

/**
 * Extracts the base url (scheme, authority and path) from this string
 */
fun String.extractBaseUrl(): String {
    val uri = Uri.parse(this)
    return Uri.Builder()
        .scheme(uri.scheme)
        .encodedAuthority(uri.encodedAuthority)
        .path(uri.path)
        .build().toString()
}

fun getCoordinatesUrl(coordinates: String): String {
    try {
        // Trailing empty parts are removed, so "1,2," yields two elements.
        val coordinatesArray = coordinates.split(",".toRegex())
            .dropLastWhile { it.isEmpty() }
            .toTypedArray()
        // A non-numeric part throws NumberFormatException and a missing second part throws an
        // index error; both are caught below.
        val lat = coordinatesArray[0].toDouble()
        val long = coordinatesArray[1].toDouble()

        return "https://maps.googleapis.com/maps/api/staticmap?center=$lat," +
                "$long&zoom=14&size=1080x636&markers=color:red%7Clabel:location%7C$lat," +
                "$long&key=GOOGLE_MAPS_API_KEY"
    } catch (e: Exception) {
        e.printStackTrace()
    }

    return ""
}


fun getLat(coordinates: String): String {
    return try {
        // Parts are not trimmed, so "1, 2" gives " 2" as the longitude.
        coordinates.split(",".toRegex())
            .dropLastWhile { it.isEmpty() }
            .toTypedArray()[0]
    } catch (e: Exception) {
        e.printStackTrace()
        ""
    }
}

fun getLong(coordinates: String): String {
    return try {
        coordinates.split(",".toRegex())
            .dropLastWhile { it.isEmpty() }
            .toTypedArray()[1]
    } catch (e: Exception) {
        e.printStackTrace()
        ""
    }
}
