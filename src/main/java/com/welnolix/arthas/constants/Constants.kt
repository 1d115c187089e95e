/*
 * Shared defaults: an empty string and -1 as an initial integer value.
 */
package com.welnolix.arthas.constants

const val EMPTY_STRING = ""

const val INIT_INT = -1
