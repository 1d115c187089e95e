package com.welnolix.arthas.view_model

/**
 * A singleton Error that handleError maps to NoOp because it is not an OnError.
 */
object NoError : Error()
