/*
 * Wraps a single integer build number so it is compared by value.
 */
package com.welnolix.on_boarding.splash

data class BuildNumber(val value: Int)
