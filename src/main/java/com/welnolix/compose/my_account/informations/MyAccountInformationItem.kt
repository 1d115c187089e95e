/*
 * Holds an entry's title and url, with visibleSeparator defaulting to true.
 */
package com.welnolix.compose.my_account.informations

data class MyAccountInformationItem(
    val title : String,
    val url : String,
    val visibleSeparator : Boolean = true
)
