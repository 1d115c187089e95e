/*
 * Shared constants: an empty-string default and a page size of 50.
 */
package com.welnolix.constant

const val EMPTY_STRING = ""
const val PAGE_SIZE = 50
