/*
 * A contract that exposes whether times use a 24-hour clock.
 */
package com.welnolix.common.helper

interface TimeFormatHelper {
    val is24Hours: Boolean
}
