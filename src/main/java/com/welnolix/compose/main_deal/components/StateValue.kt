/*
 * Holds a displayed value beside its initial one; the one-argument constructor sets both equal.
 */
package com.welnolix.compose.main_deal.components

data class StateValue<T>(val displayValue: T, val initValue: T) {
    constructor(initValue: T) : this(initValue, initValue)
}
