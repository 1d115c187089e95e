/*
 * Delegates to the caller's function, passing the throwable through even when null and returning
 * its Hexa unchanged.
 */
package com.welnolix.error_handler

import com.welnolix.error_handler.models.Hexa

class ErrorHandler {

    fun handleError(throwable: Throwable?, handlingFunction: (Throwable?) -> Hexa<Int,Any,Int, Int, Int, String>): Hexa<Int,Any,Int, Int, Int, String> {

        return handlingFunction(throwable)

    }

}
