/*
 * Describes one product; discount, price and special price are held as strings, not numbers.
 */
package com.welnolix.models

data class Product(
                  val id: Long,
                  val name: String,
                  val discount: String,
                  val image: String,
                  val price: String,
                  val specialPrice: String)
