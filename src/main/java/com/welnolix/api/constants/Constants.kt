/*
 * Shared separator strings, a colour hex code and -1 sentinel initial values.
 */
package com.welnolix.api.constants

const val COMMA = ", "
const val SLASH = "/"
const val SPACE = " "
const val UNDER_SCORE = "_"
const val HASH_BLACK = "#081229"
const val EMPTY_STRING = ""
const val INIT_LONG = -1L
const val INIT_INT = -1
