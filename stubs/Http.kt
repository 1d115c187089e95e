// The stand-in shop's HTTP plumbing on the JDK's com.sun.net.httpserver: a request as the handlers see it,
// the replies, errors in the shape of the app's ErrorResponse ({"message", "parameters": {"fieldName"}}) and a
// small router that matches "V1/guest-carts/{quote}/items" style paths.
package stubs

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import java.net.URLDecoder
import java.nio.charset.StandardCharsets.UTF_8

internal val gson: Gson = GsonBuilder().disableHtmlEscaping().create()

/**
 * A failed call. The message is a Magento-style template whose %name placeholders are filled from
 * parameters; the parameters travel too, so the app can read parameters.fieldName.
 */
class ApiError(
    val status: Int,
    private val template: String,
    val parameters: Map<String, String> = emptyMap(),
) : RuntimeException(template) {
    val text: String
        get() = parameters.entries.fold(template) { acc, (k, v) -> acc.replace("%$k", v) }

    fun reply(): Reply = Reply.json(
        linkedMapOf<String, Any>("message" to text).apply { if (parameters.isNotEmpty()) put("parameters", parameters) },
        status,
    )
}

class Reply(
    val status: Int,
    val contentType: String,
    val body: ByteArray,
    val headers: Map<String, String> = emptyMap(),
) {
    fun withHeaders(extra: Map<String, String>) = Reply(status, contentType, body, headers + extra)

    companion object {
        fun json(value: Any?, status: Int = 200, headers: Map<String, String> = emptyMap()) =
            Reply(status, "application/json; charset=utf-8", gson.toJson(value).toByteArray(UTF_8), headers)

        fun html(text: String, status: Int = 200) = Reply(status, "text/html; charset=utf-8", text.toByteArray(UTF_8))
    }
}

class Request(
    val method: String,
    /** The decoded path segments after the part that chose the handler (e.g. after /rest/en/). */
    val segments: List<String>,
    val query: Map<String, String>,
    private val headerLookup: (String) -> String?,
    val rawBody: String,
    /** ar or en: the store the path names. */
    val lang: String,
) {
    var params: Map<String, String> = emptyMap()

    fun header(name: String): String? = headerLookup(name)

    fun param(name: String): String = params.getValue(name)

    /** The Bearer token of the Authorization header, or null. */
    val bearer: String?
        get() = header("Authorization")?.trim()?.takeIf { it.startsWith("Bearer ", ignoreCase = true) }
            ?.substring(7)?.trim()?.takeIf { it.isNotEmpty() }

    /** The body as a JSON object; a body that is no JSON object is a 400, as Magento answers it. */
    fun json(): JsonObject {
        val element: JsonElement = try {
            JsonParser.parseString(rawBody.ifBlank { "{}" })
        } catch (e: Exception) {
            throw ApiError(400, "Decoding error: %error", mapOf("error" to (e.message ?: "bad JSON")))
        }
        if (!element.isJsonObject) throw ApiError(400, "Decoding error: the request body must be a JSON object")
        return element.asJsonObject
    }

    companion object {
        fun decodeSegment(segment: String): String = URLDecoder.decode(segment.replace("+", "%2B"), UTF_8)

        fun parseQuery(raw: String?): Map<String, String> {
            if (raw.isNullOrEmpty()) return emptyMap()
            return raw.split('&').filter { it.isNotEmpty() }.associate {
                val i = it.indexOf('=')
                if (i < 0) URLDecoder.decode(it, UTF_8) to ""
                else URLDecoder.decode(it.substring(0, i), UTF_8) to URLDecoder.decode(it.substring(i + 1), UTF_8)
            }
        }

        /** Splits a raw path into decoded segments, keeping empty ones ("guest-carts//items" has three). */
        fun segmentsOf(rawPath: String): List<String> =
            rawPath.trimStart('/').split('/').map { decodeSegment(it) }

        fun from(exchange: HttpExchange, segments: List<String>, lang: String): Request = Request(
            exchange.requestMethod.uppercase(),
            segments,
            parseQuery(exchange.requestURI.rawQuery),
            { exchange.requestHeaders.getFirst(it) },
            exchange.requestBody.readBytes().toString(UTF_8),
            lang,
        )
    }
}

/** Routes by method and path pattern; "{name}" matches one segment, the empty one included. */
class Router {
    private class Route(val method: String, val pattern: List<String>, val handler: (Request) -> Reply)

    private val routes = mutableListOf<Route>()

    fun add(method: String, pattern: String, handler: (Request) -> Reply) {
        routes += Route(method, pattern.split('/'), handler)
    }

    fun get(pattern: String, handler: (Request) -> Reply) = add("GET", pattern, handler)
    fun post(pattern: String, handler: (Request) -> Reply) = add("POST", pattern, handler)
    fun put(pattern: String, handler: (Request) -> Reply) = add("PUT", pattern, handler)
    fun delete(pattern: String, handler: (Request) -> Reply) = add("DELETE", pattern, handler)

    /** The reply of the matching route; a path no route knows is a 404, a known path with another method a 405. */
    fun handle(request: Request): Reply {
        var pathKnown = false
        for (route in routes) {
            val params = match(route.pattern, request.segments) ?: continue
            pathKnown = true
            if (route.method != request.method) continue
            request.params = params
            return route.handler(request)
        }
        return if (pathKnown) ApiError(405, "Request does not match any route.").reply()
        else ApiError(404, "Request does not match any route.").reply()
    }

    private fun match(pattern: List<String>, segments: List<String>): Map<String, String>? {
        if (pattern.size != segments.size) return null
        val params = mutableMapOf<String, String>()
        for (i in pattern.indices) {
            val p = pattern[i]
            if (p.startsWith("{") && p.endsWith("}")) params[p.substring(1, p.length - 1)] = segments[i]
            else if (p != segments[i]) return null
        }
        return params
    }
}
