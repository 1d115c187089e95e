/*
 * Reads a JSON element as an Int. It returns null only when Gson passes no element at all.
 */
package com.welnolix.api.services

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type

class NullableIntDeserializer: JsonDeserializer<Int> {

    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): Int? {
        return json?.asInt
    }

}
