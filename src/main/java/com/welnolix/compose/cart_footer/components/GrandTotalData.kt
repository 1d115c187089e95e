/*
 * Holds one label and its value, both as plain strings.
 */
package com.welnolix.compose.cart_footer.components

data class GrandTotalData(
    val label: String,
    val value: String
)
