/*
 * Defines a compile-time string constant whose value is its own name.
 */
package com.welnolix.feature.common.constants

const val EXTRA_DATA = "EXTRA_DATA"
