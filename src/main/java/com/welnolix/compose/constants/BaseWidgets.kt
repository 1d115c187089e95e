/*
 * Shared upper limits of five for the items left in stock and for quantity.
 */
package com.welnolix.compose.constants

const val MAX_LEFT_IN_STOCK = 5
const val MAX_QUANTITY = 5
