/*
 * Holds a single non-null OS string and no other fields.
 */
package com.peltatro.unbdx_analytics.models

data class Misc(
    val OS: String
)
