/*
 * Names the HTTP status codes 400 and 404 as shared constants.
 */
package com.welnolix.interactors.cart

const val ERROR_CODE_BAD_REQUEST = 400
const val ERROR_CODE_NOT_FOUND = 404
