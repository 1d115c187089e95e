// The stand-in shop server: a working replacement of the shop the app talks to, on a loopback port, built
// on the JDK's com.sun.net.httpserver with Gson. It serves the REST API under rest/{ar|en}/V1/..., the web
// pages under {ar|en}/..., product images under media/... and the Unbxd analytics pixel under tracker/,
// computing every answer from stubs/shop.json and the state it holds (accounts, carts, orders).
// Tests: val shop = Shop(); val url = shop.start(); ...; shop.stop().  Command line: bash stubs/shop.sh 8080
package stubs

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/** A push token the app registered with V1/notificationapi/token/manage. */
data class PushTokenCall(val channel: String, val enabled: String, val newTokenId: String, val oldTokenId: String?, val store: String, val customerEmail: String?)

/** A V1/productalertstock/add/{sku} subscription. */
data class ProductAlert(val sku: String, val email: String, val store: String)

class Shop(dataFile: File = File(System.getProperty("shop.data") ?: "stubs/shop.json"), private val verbose: Boolean = false) {
    private val data: JsonObject = JsonParser.parseString(dataFile.readText()).asJsonObject

    /** The AppSettings that V1/application-settings answers; a test may change them before the app reads them. */
    val settings: JsonObject = data.getAsJsonObject("settings").deepCopy()
    /** Sent on every REST reply, as the app's update check reads them. */
    var buildMinVersion: Int = data.getAsJsonObject("build_versions")?.int("x-build-min-version-android") ?: 30000
    var buildVersion: Int = data.getAsJsonObject("build_versions")?.int("x-build-version-android") ?: 30504

    internal val deliveries: JsonObject = data.getAsJsonObject("delivery") ?: JsonObject()
    internal val catalogue = Catalogue(data)
    internal val accounts = Accounts(data) { settings }
    internal val carts = Carts(catalogue, accounts)
    private val pages = Pages(this)
    private val rest = Router().also { routes(it) }

    private val pushTokenCalls = mutableListOf<PushTokenCall>()
    private val productAlertCalls = mutableListOf<ProductAlert>()
    private val trackerCalls = mutableListOf<TrackerCall>()
    private val requestLog = mutableListOf<String>()

    private var server: HttpServer? = null
    private var executor: ExecutorService? = null

    /** Where the shop listens, e.g. "http://127.0.0.1:8080/": the value for the app's shop.url property. */
    var baseUrl: String = ""
        private set

    // region test API

    /** Starts listening on the loopback interface (port 0 picks a free one) and returns the base URL. */
    @Synchronized
    fun start(port: Int = 0): String {
        check(server == null) { "the shop is already running at $baseUrl" }
        val s = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0)
        executor = Executors.newCachedThreadPool { r -> Thread(r, "stand-in-shop").apply { isDaemon = true } }
        s.executor = executor
        s.createContext("/") { exchange -> serve(exchange) }
        s.start()
        server = s
        baseUrl = "http://127.0.0.1:${s.address.port}/"
        return baseUrl
    }

    @Synchronized
    fun stop() {
        server?.stop(0)
        executor?.shutdownNow()
        server = null
        executor = null
    }

    /** The REST base URL the app's Retrofit uses for one store: {base}rest/{lang}/. */
    fun restUrl(lang: String = "en") = "${baseUrl}rest/$lang/"

    /** The analytics tracker's base URL (the app's Unbdx BASE_URL): {base}tracker/. */
    val trackerUrl: String get() = "${baseUrl}tracker/"

    val passwordResets: List<PasswordReset> get() = synchronized(this) { accounts.passwordResets.toList() }
    val lastPasswordResetToken: String? get() = passwordResets.lastOrNull()?.token
    val smsMessages: List<SmsMessage> get() = synchronized(this) { accounts.smsMessages.toList() }
    val lastSmsCode: String? get() = smsMessages.lastOrNull()?.code
    val pushTokens: List<PushTokenCall> get() = synchronized(this) { pushTokenCalls.toList() }
    val productAlerts: List<ProductAlert> get() = synchronized(this) { productAlertCalls.toList() }
    val analyticsCalls: List<TrackerCall> get() = synchronized(this) { trackerCalls.toList() }
    val orders: List<Order> get() = synchronized(this) { carts.orders.toList() }
    /** "METHOD /path" of every request the shop answered, in order. */
    val requests: List<String> get() = synchronized(this) { requestLog.toList() }

    /** A customer's account as the shop holds it (null when there is none). */
    fun customer(email: String): Customer? = synchronized(this) { accounts.byEmail(email) }

    /** Units in stock of a product (a configurable counts its children). */
    fun stock(sku: String): Int? = synchronized(this) { catalogue.product(sku)?.stock }

    // endregion

    internal fun recordTracker(call: TrackerCall) {
        trackerCalls += call
    }

    private fun log(line: String) {
        if (verbose) println(line)
    }

    private fun serve(exchange: HttpExchange) {
        val reply = try {
            val raw = exchange.requestURI.rawPath
            synchronized(this) {
                requestLog += "${exchange.requestMethod} $raw"
                dispatch(exchange, raw)
            }
        } catch (e: ApiError) {
            e.reply()
        } catch (e: Exception) {
            e.printStackTrace()
            // Magento fills this report id with a generated "webapi-…" identifier that points into
            // its log, but here it is only the exception's class name, and the stack trace is
            // printed to the console.
            ApiError(500, "Internal Error. Details are available in Magento log file. Report ID: %id", mapOf("id" to e.javaClass.simpleName)).reply()
        }
        log("${exchange.requestMethod} ${exchange.requestURI} -> ${reply.status}")
        try {
            reply.headers.forEach { (k, v) -> exchange.responseHeaders.add(k, v) }
            exchange.responseHeaders.add("Content-Type", reply.contentType)
            val bodyless = exchange.requestMethod.equals("HEAD", ignoreCase = true)
            exchange.sendResponseHeaders(reply.status, if (bodyless) -1 else if (reply.body.isEmpty()) -1 else reply.body.size.toLong())
            if (!bodyless && reply.body.isNotEmpty()) exchange.responseBody.use { it.write(reply.body) }
        } finally {
            exchange.close()
        }
    }

    private fun dispatch(exchange: HttpExchange, rawPath: String): Reply {
        val all = Request.segmentsOf(rawPath)
        // rest/{ar|en}/V1/...
        if (all.size >= 3 && all[0] == "rest") {
            val lang = all[1]
            if (lang != "ar" && lang != "en") return ApiError(400, "Requested store is not found").reply()
            val request = Request.from(exchange, all.drop(2), lang)
            val reply = try {
                rest.handle(request)
            } catch (e: ApiError) {
                e.reply()
            }
            return reply.withHeaders(
                mapOf(
                    "x-build-min-version-android" to buildMinVersion.toString(),
                    "x-build-version-android" to buildVersion.toString(),
                ),
            )
        }
        val segments = all.filter { it.isNotEmpty() }
        val request = Request.from(exchange, segments, segments.firstOrNull()?.takeIf { it == "en" } ?: "ar")
        return when {
            segments.firstOrNull() == "tracker" && segments.drop(1) == listOf("v2", "1p.jpg") -> pages.tracker(request)
            segments.firstOrNull() == "media" && Images.isImage(rawPath) -> Reply(200, "image/png", Images.placeholder(segments.joinToString("/")))
            else -> pages.handle(request, segments)
        }
    }

    // region REST routes

    private fun routes(r: Router) {
        // store
        r.get("V1/application-settings") { Reply.json(settings) }
        r.get("V1/categories") { Reply.json(catalogue.categoryTree(it.lang)) }
        r.get("V1/cmsPageJson/{id}") { req ->
            val id = req.param("id").toIntOrNull()
            val page = id?.let { catalogue.cmsPage(it) { url -> Images.placeholder(url.split('/').filter { s -> s.isNotEmpty() }.joinToString("/")).size } }
                ?: throw ApiError(404, "The CMS page with the \"%id\" ID doesn't exist.", mapOf("id" to req.param("id")))
            Reply.json(page)
        }

        // catalogue
        r.get("V1/products") { Reply.json(catalogue.productList(it.query, it.lang)) }
        r.get("V1/products/{sku}") { req -> Reply.json(catalogue.item(productOf(req.param("sku")), req.lang)) }
        r.get("V1/peltatro/products/{sku}/options") { req -> Reply.json(catalogue.configurableOptions(productOf(req.param("sku")), req.lang)) }
        r.get("V1/advanced/search") { req ->
            val q = req.query
            Reply.json(
                catalogue.search(
                    q["q"] ?: "", q["order"] ?: "position", q["sort"] ?: "desc",
                    q["pageSize"]?.toIntOrNull() ?: 50, q["currentPage"]?.toIntOrNull() ?: 1, req.lang,
                ),
            )
        }
        r.get("V1/advanced/autosuggest") { req ->
            Reply.json(catalogue.search(req.query["q"] ?: "", "position", "desc", req.query["page_size"]?.toIntOrNull() ?: 8, 1, req.lang))
        }

        // customers
        r.post("V1/integration/customer/token") { Reply.json(accounts.login(it)) }
        r.post("V1/social-login") { Reply.json(accounts.socialLogin(it)) }
        r.post("V1/customers") { req -> accounts.register(req, social = false).let { Reply.json(accounts.json(it), headers = accounts.verifiedHeader(it)) } }
        r.post("V1/social-register") { req -> accounts.register(req, social = true).let { Reply.json(accounts.json(it), headers = accounts.verifiedHeader(it)) } }
        r.get("V1/customers/me") { req -> accounts.customerOf(req).let { Reply.json(accounts.json(it), headers = accounts.verifiedHeader(it)) } }
        r.delete("V1/delete-account") { req ->
            val c = accounts.customerOf(req)
            carts.deleteCustomerCarts(c)
            accounts.delete(c)
            Reply.json(true)
        }
        r.put("V1/customers/password") { req -> Reply.json(accounts.requestReset(req, baseUrl).also { log("password reset link: ${accounts.passwordResets.last().link}") }) }
        r.post("V1/customers/resetPassword") { Reply.json(accounts.resetPassword(it)) }
        r.post("V1/phone-verification-request/{customerId}/{phoneNumber}") { req ->
            Reply.json(accounts.requestCode(req).also { log("SMS to ${accounts.smsMessages.last().phone}: code ${accounts.smsMessages.last().code}") })
        }
        r.post("V1/phone-verification-validate/{code}") { Reply.json(accounts.validateCode(it)) }

        // guest carts
        r.post("V1/guest-carts") { Reply.json(carts.createGuestCart()) }
        r.get("V1/peltatro/guest-carts/{quote}/items") { req -> Reply.json(carts.groups(carts.guestCart(req.param("quote")), req.lang, deliveries)) }
        r.get("V1/peltatro/guest-carts/{quote}/errors") { req -> Reply.json(carts.errors(carts.guestCart(req.param("quote")))) }
        r.get("V1/guest-carts/{quote}/totals") { req -> Reply.json(carts.totals(carts.guestCart(req.param("quote")), req.lang, deliveries)) }
        r.post("V1/guest-carts/{quote}/items") { req -> Reply.json(carts.addItem(carts.guestCartForAdding(req.param("quote")), req)) }
        r.put("V1/guest-carts/{quote}/items/{id}") { req -> Reply.json(carts.updateItem(carts.guestCart(req.param("quote")), itemId(req), req)) }
        r.delete("V1/guest-carts/{quote}/items/{id}") { req -> Reply.json(carts.deleteItem(carts.guestCart(req.param("quote")), itemId(req))) }
        r.put("V1/guest-carts/{quote}") { req -> Reply.json(carts.merge(accounts.customerOf(req), req.param("quote"), req)) }

        // customer carts
        r.post("V1/carts/mine") { req -> Reply.json(carts.createCustomerCart(accounts.customerOf(req))) }
        r.get("V1/sheeel/carts/mine/items") { req ->
            val c = accounts.customerOf(req)
            Reply.json(carts.groups(carts.mine(c), req.lang, deliveries), headers = accounts.verifiedHeader(c))
        }
        r.get("V1/sheeel/carts/mine/errors") { req -> Reply.json(carts.errors(carts.mine(accounts.customerOf(req)))) }
        r.get("V1/carts/mine/totals") { req -> Reply.json(carts.totals(carts.mine(accounts.customerOf(req)), req.lang, deliveries)) }
        r.post("V1/carts/mine/items") { req -> Reply.json(carts.addItem(carts.mine(accounts.customerOf(req)), req)) }
        r.put("V1/carts/mine/items/{id}") { req -> Reply.json(carts.updateItem(carts.mine(accounts.customerOf(req)), itemId(req), req)) }
        r.delete("V1/carts/mine/items/{id}") { req -> Reply.json(carts.deleteItem(carts.mine(accounts.customerOf(req)), itemId(req))) }

        // notifications
        r.post("V1/productalertstock/add/{sku}") { req ->
            val product = productOf(req.param("sku"))
            val email = req.json().str("customer_email")?.trim() ?: ""
            if (!Regex("^[^@\\s]+@[^@\\s]+\\.[^@\\s]+$").matches(email)) {
                throw ApiError(400, "Invalid value of \"%value\" provided for the %fieldName field.", mapOf("value" to email, "fieldName" to "customer_email"))
            }
            val store = req.lang
            if (productAlertCalls.none { it.sku == product.sku && it.email.equals(email, ignoreCase = true) }) {
                productAlertCalls += ProductAlert(product.sku, email, store)
            }
            Reply.json(if (store == "ar") "سنرسل إليك بريدا عندما يتوفر المنتج." else "Alert subscription has been saved.")
        }
        r.post("V1/notificationapi/token/manage") { req ->
            val body = req.json()
            val token = body.str("new_token_id")
            if (token.isNullOrBlank()) throw ApiError(400, "\"%fieldName\" is required. Enter and try again.", mapOf("fieldName" to "new_token_id"))
            val customer = accounts.optionalCustomerOf(req)
            pushTokenCalls += PushTokenCall(
                body.str("channel") ?: "", body.str("enabled") ?: "", token, body.str("old_token_id"), body.str("store") ?: "", customer?.email,
            )
            Reply.json(listOf(true))
        }
    }

    /** A SKU from a path; the app sends some SKUs encoded twice (Uri.encode, then Retrofit), so a miss is decoded once more. */
    private fun productOf(sku: String): Product {
        val p = catalogue.product(sku) ?: if (sku.contains('%')) catalogue.product(Request.decodeSegment(sku)) else null
        if (p == null || (!p.enabled && p.parent == null)) {
            throw ApiError(404, "The product that was requested doesn't exist. Verify the product and try again.")
        }
        return p
    }

    private fun itemId(req: Request): Int = req.param("id").toIntOrNull()
        ?: throw ApiError(400, "Invalid value of \"%value\" provided for the %fieldName field.", mapOf("value" to req.param("id"), "fieldName" to "itemId"))

    // endregion
}

/** bash stubs/shop.sh [port]: runs the shop until stopped, printing reset links and SMS codes as it "sends" them. */
fun main(args: Array<String>) {
    val port = args.firstOrNull()?.toIntOrNull() ?: 8080
    val shop = Shop(verbose = true)
    val url = shop.start(port)
    println("Stand-in shop at $url")
    println("  point the app at it with -Dshop.url=$url (REST: ${url}rest/{ar|en}/V1/..., analytics: ${shop.trackerUrl})")
    println("  accounts: sara@example.com / Peltatro123 (phone verified), omar@example.com / Peltatro123 (not verified)")
    Runtime.getRuntime().addShutdownHook(Thread { shop.stop() })
    Thread.currentThread().join()
}
