/*
 * Shared placeholder values: empty and single-space strings, plus -1 starting values for Int and
 * Long.
 */
package com.welnolix.compose.constants

const val EMPTY_STRING = ""
const val SPACE = " "
const val INIT_INT = -1
const val INIT_LONG = -1L
