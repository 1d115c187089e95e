/*
 * Carries one product record: price and special_price are Doubles, discount and badges stay
 * strings, and is_composite is an Int rather than a Boolean.
 */
package com.welnolix.remote

data class RemoteProduct(val badges: String,
                         val discount: String,
                         val id: String,
                         val image: String,
                         val is_composite: Int,
                         val name: String,
                         val price: Double,
                         val special_price: Double,
                         val url: String)
