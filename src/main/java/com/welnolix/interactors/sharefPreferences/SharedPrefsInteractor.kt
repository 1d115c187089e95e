/*
 * Key-value storage contract for strings, booleans and objects; getters fall back to a default
 * when a key is absent.
 */
package com.welnolix.interactors.sharefPreferences

interface SharedPrefsInteractor {

    fun saveString(key: String, value: String)

    fun getString(key: String, initValue: String = ""): String

    fun <T> getObject(key: String, type: Class<T>): T?

    fun <T> saveObject(key: String, value: T?)

    fun saveBoolean(key: String, value: Boolean)

    fun getBoolean(key: String, initValue: Boolean = false): Boolean
}
