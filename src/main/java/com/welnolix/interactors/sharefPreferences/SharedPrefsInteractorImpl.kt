/*
 * Stores values in Android SharedPreferences; objects are converted to JSON with Gson and kept as
 * strings. getObject and saveObject build on getString and saveString, so all object keys share
 * the string store.
 */
package com.welnolix.interactors.sharefPreferences

import android.content.SharedPreferences
import com.google.gson.Gson

class SharedPrefsInteractorImpl(val sharedPreferences: SharedPreferences) : SharedPrefsInteractor {

    override fun saveString(key: String, value: String) {
        with(sharedPreferences.edit()) {
            putString(key, value)
            // apply() updates memory at once and writes to disk in the background, without
            // reporting failure.
            apply()
        }
    }

    override fun getString(key: String, initValue: String): String {
        return sharedPreferences.getString(key, initValue)!!
    }

    override fun <T> getObject(key: String, type: Class<T>): T? {
        val gson = Gson()
        val jsonString = getString(key, "")
        // An empty string means "no object", matching what saveObject writes for null, so saving
        // null and reading back gives null.
        return if (jsonString.isEmpty()) {
            null
        } else {
            // Malformed stored JSON makes Gson throw rather than return null.
            gson.fromJson(jsonString, type)
        }
    }

    override fun <T> saveObject(key: String, value: T?) {
        val gson = Gson()
        // Null is stored as "" instead of removing the key.
        val result = if (value != null) gson.toJson(value) else ""
        saveString(key, result)
    }

    override fun saveBoolean(key: String, value: Boolean) {
        with(sharedPreferences.edit()) {
            putBoolean(key, value)
            apply()
        }
    }

    override fun getBoolean(key: String, initValue: Boolean): Boolean {
        return sharedPreferences.getBoolean(key, initValue)
    }
}
