package com.welnolix.common.utils

/**
 * Puts [item] at [index] in place of what was there and returns the same list, so calls chain.
 * Throws IndexOutOfBoundsException for an index outside the list.
 */
fun <T> MutableList<T>.replace(index: Int, item: T): MutableList<T> = apply {
    this[index] = item
}

/**
 * Returns a copy of [list] with [item] at [index]; [list] itself is left unchanged.
 */
@JvmName("replacedCopy")
fun <T> replace(list: List<T>, index: Int, item: T): List<T> =
    list.toMutableList().replace(index, item)
