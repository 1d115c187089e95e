// The stand-in shop's web side: the plain HTML pages the app's web views open ({ar|en}/checkout with its
// order form and success page, checkout/cart/, customer/account, the info pages of stubs/shop.json, the
// store front at the site root), product images (a plain placeholder PNG, one colour per path) and the
// Unbxd analytics pixel (GET tracker/v2/1p.jpg, every call recorded).
package stubs

import java.awt.Color
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import javax.imageio.ImageIO

/** One call of the analytics pixel, with its query as the app's Unbdx tracker sends it. */
data class TrackerCall(val action: String, val data: String, val unbxdKey: String, val uid: String, val t: String, val misc: String)

object Images {
    private val cache = mutableMapOf<String, ByteArray>()

    /** A square PNG in a colour taken from the path, so different images look different. */
    @Synchronized
    fun placeholder(path: String): ByteArray = cache.getOrPut(path) {
        // In this stub every image path gives a generated square in a hue taken from the path's
        // hash, cached per path, unlike a Magento store, which serves the uploaded product photo
        // at that path.
        val hue = (path.hashCode() and 0xffff) / 65535f
        val image = BufferedImage(240, 240, BufferedImage.TYPE_INT_RGB)
        val g = image.createGraphics()
        g.color = Color.getHSBColor(hue, 0.35f, 0.9f)
        g.fillRect(0, 0, 240, 240)
        g.color = Color.getHSBColor(hue, 0.55f, 0.6f)
        g.fillRect(60, 60, 120, 120)
        g.dispose()
        ByteArrayOutputStream().also { ImageIO.write(image, "png", it) }.toByteArray()
    }

    /** The 1x1 pixel the tracker answers with. */
    val pixel: ByteArray by lazy {
        val image = BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB).apply { setRGB(0, 0, 0xffffff) }
        ByteArrayOutputStream().also { ImageIO.write(image, "jpg", it) }.toByteArray()
    }

    fun isImage(path: String) = path.substringAfterLast('.').lowercase() in setOf("png", "jpg", "jpeg", "gif", "webp")
}

class Pages(private val shop: Shop) {
    private fun esc(s: String) = s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;")

    private fun page(lang: String, title: String, body: String): Reply = Reply.html(
        """<!DOCTYPE html>
<html lang="$lang" dir="${if (lang == "ar") "rtl" else "ltr"}"><head><meta charset="utf-8">
<meta name="viewport" content="width=device-width, initial-scale=1"><title>${esc(title)}</title>
<style>body{font-family:sans-serif;margin:16px}table{border-collapse:collapse}td,th{padding:4px 8px;border-bottom:1px solid #ddd}</style>
</head><body><h1>${esc(title)}</h1>
$body
</body></html>
""",
    )

    /** Routes a path under the site root (segments without empty ones) to its page. */
    fun handle(request: Request, segments: List<String>): Reply {
        val lang = segments.firstOrNull()?.takeIf { it == "ar" || it == "en" }
        val rest = if (lang != null) segments.drop(1) else segments
        val l = lang ?: "ar"
        val path = rest.joinToString("/")
        return when {
            path == "" -> storeFront(l)
            path == "checkout" && request.method == "GET" -> checkout(l, request)
            path == "checkout/onepage/success" -> success(l, request)
            path == "checkout/cart" -> cart(l, request)
            path == "customer/account" -> account(l, request)
            path.endsWith(".html") && rest.size == 1 -> productPage(l, path.removeSuffix(".html"))
            rest.size == 1 && shop.catalogue.pages.containsKey(path) -> infoPage(l, path)
            else -> page(l, "404", "<p>${if (l == "ar") "الصفحة غير موجودة." else "The page you requested was not found."}</p>").let { Reply(404, it.contentType, it.body) }
        }
    }

    private fun storeFront(lang: String): Reply {
        val links = shop.catalogue.root.children.filter { it.active }.joinToString("") { "<li>${esc(it.name.text(lang))}</li>" }
        val info = shop.catalogue.pages.entries.joinToString("") { (key, p) -> "<li><a href=\"/$lang/$key\">${esc(p.get("title").text(lang))}</a></li>" }
        return page(lang, "Peltatro", "<ul>$links</ul><ul>$info</ul>")
    }

    private fun infoPage(lang: String, key: String): Reply {
        val p = shop.catalogue.pages.getValue(key)
        return page(lang, p.get("title").text(lang), "<p>${esc(p.get("body").text(lang))}</p>")
    }

    private fun productPage(lang: String, urlKey: String): Reply {
        val p = shop.catalogue.products.firstOrNull { it.urlKey == urlKey && it.visibility > 1 && it.enabled }
            ?: return handle404(lang)
        return page(
            lang, p.name(lang),
            "<img src=\"/media/catalog/product/${p.image().trimStart('/')}\" width=\"240\" alt=\"\">" +
                "<p>${money(p.minFinalPrice, shop.catalogue.currency)}</p>${p.texts["description"].text(lang)}",
        )
    }

    private fun handle404(lang: String): Reply {
        val r = page(lang, "404", "<p>The page you requested was not found.</p>")
        return Reply(404, r.contentType, r.body)
    }

    /** The customer the web view names with its Authorization header, if any. */
    private fun customer(request: Request): Customer? = try {
        // The customer comes from the Authorization header here, while Magento's storefront pages
        // know the customer from the session cookie; a token that fails gives no customer rather
        // than an error.
        shop.accounts.optionalCustomerOf(request)
    } catch (e: ApiError) {
        null
    }

    private fun itemsTable(quote: Quote, lang: String): String {
        val rows = quote.items.joinToString("") { item ->
            val options = shop.carts.optionLabels(item, lang).joinToString("; ") { "${it["label"]}: ${it["value"]}" }
            "<tr><td>${esc((item.parent ?: item.product).name(lang))}<br><small>${esc(options)}</small></td><td>${item.qty}</td>" +
                "<td>${money(item.unitPrice * item.qty, shop.catalogue.currency)}</td></tr>"
        }
        val shipping = shop.carts.shippingAmount(quote, shop.deliveries)
        val grand = quote.items.sumOf { it.unitPrice * it.qty } + shipping
        return "<table>$rows<tr><td>${if (lang == "ar") "التوصيل" else "Delivery"}</td><td></td><td>${money(shipping, shop.catalogue.currency)}</td></tr>" +
            "<tr><th>${if (lang == "ar") "الإجمالي" else "Grand Total"}</th><td></td><th>${money(grand, shop.catalogue.currency)}</th></tr></table>"
    }

    /** Forms on the checkout page carry a key that names the cart, since the form's POST carries no Authorization header. */
    private val formKeys = mutableMapOf<String, Int>()

    private fun checkout(lang: String, request: Request): Reply {
        val quote = customer(request)?.let { shop.carts.customerCart(it) }
        val title = if (lang == "ar") "إتمام الطلب" else "Checkout"
        if (quote == null || quote.items.isEmpty()) {
            return page(lang, title, "<p>${if (lang == "ar") "سلة التسوق فارغة." else "You have no items in your shopping cart."}</p>")
        }
        val key = shop.accounts.randomToken(16)
        formKeys[key] = quote.id
        // This page shows only the items, the totals and one Place order button, whereas Magento's
        // checkout also asks for the shipping address, delivery method and payment before an order
        // can be placed.
        return page(
            lang, title,
            itemsTable(quote, lang) +
                "<p><a id=\"back-to-cart\" href=\"/$lang/checkout/cart/\">${if (lang == "ar") "العودة إلى السلة" else "Back to cart"}</a></p>" +
                "<form method=\"post\" action=\"/$lang/checkout/onepage/success/\"><input type=\"hidden\" name=\"form_key\" value=\"$key\">" +
                "<button id=\"place-order\" type=\"submit\">${if (lang == "ar") "تأكيد الطلب" else "Place order"}</button></form>",
        )
    }

    private fun success(lang: String, request: Request): Reply {
        val title = if (lang == "ar") "شكرا لطلبك" else "Thank you for your purchase!"
        if (request.method != "POST") return page(lang, title, "<p>${if (lang == "ar") "لا يوجد طلب." else "There is no order to show."}</p>")
        val key = Request.parseQuery(request.rawBody)["form_key"]
        // Here the order is placed by the form's POST to the success path, and each form key works
        // once; Magento places the order from its checkout and only then opens this page.
        val quote = key?.let { formKeys.remove(it) }?.let { id -> shop.carts.quotes.firstOrNull { it.id == id && it.active } }
            ?: return page(lang, title, "<p>${if (lang == "ar") "لا يوجد طلب." else "There is no order to show."}</p>")
        val order = try {
            shop.carts.placeOrder(quote, shop.deliveries, lang)
        } catch (e: ApiError) {
            return page(lang, if (lang == "ar") "تعذر إتمام الطلب" else "The order could not be placed", "<p>${esc(e.text)}</p>" +
                "<p><a href=\"/$lang/checkout/cart/\">${if (lang == "ar") "العودة إلى السلة" else "Back to cart"}</a></p>")
        }
        return page(lang, title, "<p id=\"order-number\">${if (lang == "ar") "رقم طلبك" else "Your order number is"}: ${order.incrementId}</p>" +
            "<p>${money(order.grandTotal, shop.catalogue.currency)}</p>")
    }

    private fun cart(lang: String, request: Request): Reply {
        val quote = customer(request)?.let { shop.carts.customerCart(it) }
        val title = if (lang == "ar") "سلة التسوق" else "Shopping Cart"
        if (quote == null || quote.items.isEmpty()) {
            return page(lang, title, "<p>${if (lang == "ar") "سلة التسوق فارغة." else "You have no items in your shopping cart."}</p>")
        }
        return page(lang, title, itemsTable(quote, lang))
    }

    private fun account(lang: String, request: Request): Reply {
        // A visitor with no customer gets a short note here, where Magento sends the visitor to
        // its login form.
        val c = customer(request) ?: return page(
            lang, if (lang == "ar") "تسجيل الدخول" else "Customer Login",
            "<p>${if (lang == "ar") "سجل الدخول من التطبيق لعرض حسابك." else "Sign in from the app to see your account."}</p>",
        )
        val orders = shop.carts.orders.filter { it.customerEmail.equals(c.email, ignoreCase = true) }
            .joinToString("") { "<li>#${it.incrementId}: ${esc(it.lines.joinToString(", "))} (${money(it.grandTotal, shop.catalogue.currency)})</li>" }
        return page(
            lang, if (lang == "ar") "حسابي" else "My Account",
            "<p id=\"name\">${esc(c.firstname)} ${esc(c.lastname)}</p><p id=\"email\">${esc(c.email)}</p>" +
                "<p id=\"phone\">${esc(c.phone ?: "")} ${if (c.phoneVerified) "✓" else ""}</p><ul id=\"orders\">$orders</ul>",
        )
    }

    /** GET tracker/v2/1p.jpg: records the event and answers with a pixel. */
    fun tracker(request: Request): Reply {
        val q = request.query
        shop.recordTracker(TrackerCall(q["action"] ?: "", q["data"] ?: "", q["UnbxdKey"] ?: "", q["uid"] ?: "", q["t"] ?: "", q["misc"] ?: ""))
        return Reply(200, "image/jpeg", Images.pixel)
    }
}
