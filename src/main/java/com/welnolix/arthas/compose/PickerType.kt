/*
 * Closed set of three picker modes: time only, date only, or date and time.
 */
package com.welnolix.arthas.compose

sealed class PickerType {
    object Time : PickerType()
    object Date : PickerType()
    object DateTime : PickerType()
}
