/*
 * Makes Gson tolerate bad values. Each adapter Gson gets from this factory wraps the usual adapter
 * for that type. A read that throws skips the JSON value and returns null instead of failing the
 * whole parse. Writes go straight to the wrapped adapter.
 */
package com.welnolix.api.services

import com.google.gson.Gson
import com.google.gson.TypeAdapter
import com.google.gson.TypeAdapterFactory
import com.google.gson.reflect.TypeToken
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonWriter
import java.io.IOException

class IgnoreFailureTypeAdapterFactory: TypeAdapterFactory {

    private fun <T> createCustomTypeAdapter(delegate: TypeAdapter<T>): TypeAdapter<T?> {
        return object : TypeAdapter<T?>() {
            @Throws(IOException::class)
            override fun write(writer: JsonWriter?, value: T?) {
                delegate.write(writer, value)
            }

            @Throws(IOException::class)
            override fun read(reader: JsonReader): T? {
                return try {
                    delegate.read(reader)
                } catch (e: Exception) {
                    reader.skipValue()
                    null
                }
            }
        }
    }


    override fun <T : Any?> create(gson: Gson, type: TypeToken<T>): TypeAdapter<T?> {
        // getDelegateAdapter passes over this factory, so the returned adapter is never wrapped a
        // second time.
        return createCustomTypeAdapter(gson.getDelegateAdapter(this, type)!!)
    }
}
