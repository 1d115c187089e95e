/*
 * Pairs an ErrorFilterListener with one integer error code.
 */
package com.welnolix.arthas.view_model

data class ErrorFilter(val listener: ErrorFilterListener, val errorCode: Int)
