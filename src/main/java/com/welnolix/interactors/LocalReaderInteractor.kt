/*
 * Declares a contract for reading a local JSON file into a requested type.
 */
package com.welnolix.interactors

interface LocalReaderInteractor {

    fun <T> getLocalJson(fileName: String, clazz: Class<T>): T?
}
