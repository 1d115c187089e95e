// The stand-in shop's carts (Magento quotes): guest carts by masked id and customers' carts, their items with
// configurable and custom options, the grouped item list of V1/sheeel|peltatro/.../items, the errors list,
// the totals, merging a guest cart into a customer's (PUT V1/guest-carts/{quote}) and placing the order that
// the checkout page sends. Prices, stock and delivery come from the catalogue in stubs/shop.json.
package stubs

import com.google.gson.JsonObject
import java.util.Base64
import kotlin.math.abs
import kotlin.math.roundToInt

class ChosenOption(val option: CustomOption, val value: String, val fileName: String? = null) {
    /** What the option adds to a unit whose own price is [base]: a fixed amount or a percent of base. */
    fun price(base: Double): Double {
        fun of(price: Double, type: String) = if (type == "percent") base * price / 100 else price
        return when (option.type) {
            "drop_down", "radio", "checkbox", "multiple" -> {
                val ids = value.split(',').mapNotNull { it.trim().toIntOrNull() }
                option.values.filter { it.id in ids }.sumOf { of(it.price, it.priceType) }
            }
            else -> of(option.price, option.priceType)
        }
    }

    fun label(lang: String): String = when (option.type) {
        "drop_down", "radio", "checkbox", "multiple" -> {
            val ids = value.split(',').mapNotNull { it.trim().toIntOrNull() }
            option.values.filter { it.id in ids }.joinToString(", ") { it.title.text(lang) }
        }
        "file" -> fileName ?: ""
        else -> value
    }
}

class QuoteItem(
    val itemId: Int,
    /** The product sold: a simple product, or the chosen child of a configurable. */
    var product: Product,
    var qty: Int,
    var options: List<ChosenOption>,
) {
    val parent: Product? get() = product.parent
    val unitPrice: Double get() = product.finalPrice + options.sumOf { it.price(product.finalPrice) }
    val unitRegularPrice: Double get() = product.price + options.sumOf { it.price(product.price) }
    fun sameLine(product: Product, options: List<ChosenOption>) =
        this.product === product && this.options.map { it.option.id to it.value } == options.map { it.option.id to it.value }
}

class Quote(val id: Int, val maskedId: String?, var customerId: Int?) {
    var active = true
    val items = mutableListOf<QuoteItem>()
    val createdAt: String = now()
}

/** An order placed on the checkout page. */
data class Order(val incrementId: String, val quoteId: Int, val customerEmail: String?, val lines: List<String>, val grandTotal: Double)

class Carts(private val catalogue: Catalogue, private val accounts: Accounts) {
    val quotes = mutableListOf<Quote>()
    val orders = mutableListOf<Order>()
    private var nextQuoteId = 1
    private var nextItemId = 1

    // region finding carts

    fun createGuestCart(): String {
        val masked = accounts.randomToken()
        quotes += Quote(nextQuoteId++, masked, null)
        return masked
    }

    fun customerCart(c: Customer): Quote? = quotes.firstOrNull { it.active && it.customerId == c.id }

    /** POST V1/carts/mine: the customer's active cart, made if there is none. */
    fun createCustomerCart(c: Customer): Int = (customerCart(c) ?: Quote(nextQuoteId++, null, c.id).also { quotes += it }).id

    private fun guestQuote(masked: String): Quote? = quotes.firstOrNull { it.active && it.maskedId == masked && masked.isNotEmpty() }

    /** A guest cart for reading: an unknown one is a 404. */
    fun guestCart(masked: String): Quote = guestQuote(masked)
        ?: throw ApiError(404, "No such entity with %fieldName = %fieldValue", mapOf("fieldName" to "cartId", "fieldValue" to masked))

    /** A guest cart to add to: an unknown one leaves the item without a quote id, which Magento answers with 400 "quoteId". */
    fun guestCartForAdding(masked: String): Quote = guestQuote(masked)
        ?: throw ApiError(400, "\"%fieldName\" is required. Enter and try again.", mapOf("fieldName" to "quoteId"))

    fun mine(c: Customer): Quote = customerCart(c)
        ?: throw ApiError(404, "No such entity with %fieldName = %fieldValue", mapOf("fieldName" to "customerId", "fieldValue" to c.id.toString()))

    fun deleteCustomerCarts(c: Customer) {
        quotes.filter { it.customerId == c.id }.forEach { it.active = false }
    }

    // endregion

    // region adding, changing and removing items

    private fun cartItemOf(request: Request): JsonObject = request.json().getAsJsonObject("cartItem")
        ?: throw ApiError(400, "\"%fieldName\" is required. Enter and try again.", mapOf("fieldName" to "cartItem"))

    private fun productOf(cartItem: JsonObject): Product {
        val sku = cartItem.str("sku")?.takeIf { it.isNotBlank() }
            ?: throw ApiError(400, "\"%fieldName\" is required. Enter and try again.", mapOf("fieldName" to "sku"))
        val product = catalogue.product(sku)
        if (product == null || !product.enabled || (product.parent != null && !product.parent!!.enabled)) {
            throw ApiError(404, "The product that was requested doesn't exist. Verify the product and try again.")
        }
        return product
    }

    private fun qtyOf(cartItem: JsonObject): Int {
        val qty = cartItem.get("qty")?.takeIf { !it.isJsonNull }?.asDouble
            ?: throw ApiError(400, "\"%fieldName\" is required. Enter and try again.", mapOf("fieldName" to "qty"))
        // Every quantity must be a whole number here, while Magento accepts a fractional quantity
        // for products that are set to allow decimal quantities.
        if (qty <= 0 || qty != Math.floor(qty)) throw ApiError(400, "The quantity must be a whole number greater than 0.", mapOf("fieldName" to "qty"))
        return qty.toInt()
    }

    /**
     * The configurable's child that the chosen options name. Each option pairs a value id and an attribute id
     * as the app sends them: option_id the value, option_value the attribute.
     */
    private fun childOf(product: Product, cartItem: JsonObject): Product {
        val options = cartItem.getAsJsonObject("product_option")?.getAsJsonObject("extension_attributes")
            ?.arr("configurable_item_options")?.map { it.asJsonObject } ?: emptyList()
        if (options.isEmpty()) throw ApiError(400, "You need to choose options for your item.")
        val chosen = mutableMapOf<String, String>()
        for (o in options) {
            val value = o.get("option_id")?.asString ?: ""
            // The attribute is looked up by option_value and the value by option_id. Magento
            // itself reads option_id as the attribute id and option_value as the value id, which
            // is the order itemResponse writes them in. A request in Magento's order is refused
            // here with "You need to choose options" unless the two ids happen to coincide.
            val attribute = product.attributes.firstOrNull { it.id == o.get("option_value")?.asString }?.let { it to value }
                ?: throw ApiError(400, "You need to choose options for your item.")
            if (attribute.first.values.none { it.id == attribute.second }) throw ApiError(400, "You need to choose options for your item.")
            chosen[attribute.first.code] = attribute.second
        }
        if (product.attributes.any { it.code !in chosen }) throw ApiError(400, "You need to choose options for your item.")
        return product.children.firstOrNull { it.childOptions == chosen }
            ?: throw ApiError(400, "The product that was requested doesn't exist. Verify the product and try again.")
    }

    private fun customOptionsOf(product: Product, cartItem: JsonObject): List<ChosenOption> {
        val sent = cartItem.getAsJsonObject("product_option")?.getAsJsonObject("extension_attributes")
            ?.arr("custom_options")?.map { it.asJsonObject } ?: emptyList()
        val chosen = sent.map { o ->
            val id = o.get("option_id")?.asString?.toIntOrNull()
            val option = product.customOptions.firstOrNull { it.id == id }
                ?: throw ApiError(400, "The product's required option(s) weren't entered. Make sure the options are entered and try again.")
            val value = o.get("option_value")?.takeIf { !it.isJsonNull }?.asString ?: ""
            when (option.type) {
                "field", "area" -> if (option.maxCharacters > 0 && value.length > option.maxCharacters) {
                    throw ApiError(400, "The text is too long. Shorten the text and try again.", mapOf("fieldName" to "option_value"))
                }
                "drop_down", "radio", "checkbox", "multiple" -> {
                    val ids = value.split(',').map { it.trim() }.filter { it.isNotEmpty() }
                    if (ids.isEmpty() || ids.any { v -> option.values.none { it.id.toString() == v } }) {
                        throw ApiError(400, "The product's required option(s) weren't entered. Make sure the options are entered and try again.")
                    }
                }
                "file" -> {
                    val info = o.getAsJsonObject("extension_attributes")?.getAsJsonObject("file_info")
                        ?: throw ApiError(400, "The product's required option(s) weren't entered. Make sure the options are entered and try again.")
                    val name = info.str("name") ?: ""
                    val bytes = try {
                        Base64.getMimeDecoder().decode(info.str("base64_encoded_data") ?: "")
                    } catch (e: IllegalArgumentException) {
                        throw ApiError(400, "The file is not valid.", mapOf("fieldName" to "file_info"))
                    }
                    val allowed = option.fileExtension?.split(',')?.map { it.trim().lowercase() }?.filter { it.isNotEmpty() } ?: emptyList()
                    if (bytes.isEmpty() || (allowed.isNotEmpty() && name.substringAfterLast('.', "").lowercase() !in allowed)) {
                        throw ApiError(400, "The file '%name' for '%title' has an invalid extension.", mapOf("name" to name, "title" to option.title.text("en")))
                    }
                    return@map ChosenOption(option, "file", name)
                }
            }
            ChosenOption(option, value)
        }.filter { it.value.isNotEmpty() }
        if (product.customOptions.any { o -> o.required && chosen.none { it.option === o } }) {
            throw ApiError(400, "The product's required option(s) weren't entered. Make sure the options are entered and try again.")
        }
        return chosen.sortedBy { it.option.sortOrder }
    }

    /** Stock, order limit and deal checks for having qty of the product in the cart. */
    private fun checkQty(quote: Quote, product: Product, qty: Int, except: QuoteItem?) {
        if (product.dealEnded || (product.parent?.dealEnded == true)) throw ApiError(400, "This deal has ended.")
        if (!product.inStock) throw ApiError(400, "Product that you are trying to add is not available.")
        val inCart = quote.items.filter { it !== except && it.product === product }.sumOf { it.qty } + qty
        if (inCart > product.maxSaleQty) throw ApiError(400, "The most you may purchase is %max.", mapOf("max" to product.maxSaleQty.toString(), "fieldName" to "qty"))
        if (inCart > product.qty) throw ApiError(400, "The requested qty is not available", mapOf("fieldName" to "qty"))
    }

    fun addItem(quote: Quote, request: Request): Map<String, Any?> {
        val cartItem = cartItemOf(request)
        val sold = productOf(cartItem).let { if (it.isConfigurable) childOf(it, cartItem) else it }
        val qty = qtyOf(cartItem)
        val options = customOptionsOf(sold.parent ?: sold, cartItem)
        val existing = quote.items.firstOrNull { it.sameLine(sold, options) }
        checkQty(quote, sold, qty, null)
        val item = existing?.also { it.qty += qty } ?: QuoteItem(nextItemId++, sold, qty, options).also { quote.items += it }
        return itemResponse(quote, item, request.lang)
    }

    fun updateItem(quote: Quote, itemId: Int, request: Request): Map<String, Any?> {
        val item = findItem(quote, itemId)
        val cartItem = cartItemOf(request)
        val qty = qtyOf(cartItem)
        var product = item.product
        var options = item.options
        if (cartItem.has("product_option")) {
            val named = cartItem.str("sku")?.let { catalogue.product(it) } ?: item.parent ?: item.product
            val base = named.parent ?: named
            product = if (base.isConfigurable) childOf(base, cartItem) else base
            options = customOptionsOf(base, cartItem)
        }
        checkQty(quote, product, qty, item)
        item.product = product
        item.options = options
        item.qty = qty
        return itemResponse(quote, item, request.lang)
    }

    fun deleteItem(quote: Quote, itemId: Int): Boolean {
        quote.items.remove(findItem(quote, itemId))
        return true
    }

    private fun findItem(quote: Quote, itemId: Int) = quote.items.firstOrNull { it.itemId == itemId }
        ?: throw ApiError(404, "The %cartId Cart doesn't contain the %itemId item.", mapOf("cartId" to quote.id.toString(), "itemId" to itemId.toString()))

    /** The item as Magento answers an add or an update (the app reads sku, item_id and qty). */
    private fun itemResponse(quote: Quote, item: QuoteItem, lang: String): Map<String, Any?> {
        val parent = item.parent
        val extension = linkedMapOf<String, Any>()
        if (parent != null) extension["configurable_item_options"] = parent.attributes.map {
            mapOf("option_id" to it.id, "option_value" to (item.product.childOptions[it.code] ?: ""))
        }
        if (item.options.isNotEmpty()) extension["custom_options"] = item.options.map { mapOf("option_id" to it.option.id.toString(), "option_value" to it.value) }
        return linkedMapOf(
            "item_id" to item.itemId,
            "sku" to item.product.sku,
            "qty" to item.qty,
            "name" to (parent ?: item.product).name(lang),
            "price" to num(item.unitPrice),
            "product_type" to (parent ?: item.product).type,
            "quote_id" to (quote.maskedId ?: quote.id.toString()),
            "product_option" to extension.takeIf { it.isNotEmpty() }?.let { mapOf("extension_attributes" to it) },
        )
    }

    /** PUT V1/guest-carts/{quote}: the guest cart's items go into the customer's cart. */
    fun merge(c: Customer, masked: String, request: Request): Boolean {
        val body = request.json()
        val customerId = body.int("customerId")
        if (customerId != c.id) {
            throw ApiError(401, "You don't have the correct permissions to assign the customer to the cart.")
        }
        val guest = guestCart(masked)
        val target = customerCart(c)
        if (target == null) {
            guest.customerId = c.id
            return true
        }
        for (item in guest.items) {
            val line = target.items.firstOrNull { it.sameLine(item.product, item.options) }
            if (line != null) line.qty += item.qty
            else target.items += QuoteItem(nextItemId++, item.product, item.qty, item.options)
        }
        guest.active = false
        return true
    }

    // endregion

    // region what the app reads back

    private fun delivery(item: QuoteItem) = if ((item.parent ?: item.product).express) "express" else "standard"

    /** The items in delivery groups, each with its delivery cost: the app's List<CartItem>. */
    fun groups(quote: Quote, lang: String, deliveries: JsonObject): List<Map<String, Any?>> {
        val currency = catalogue.currency
        return quote.items.groupBy { delivery(it) }.toSortedMap(compareBy { if (it == "express") 0 else 1 }).map { (kind, items) ->
            val d = deliveries.getAsJsonObject(kind)
            val cost = d?.dbl("cost") ?: 0.0
            linkedMapOf(
                "group_label" to d?.get("label").text(lang),
                "shipping_info" to linkedMapOf(
                    "cost" to cost.toInt(),
                    "cost_formatted" to money(cost, currency),
                    "image" to (d?.str("image") ?: ""),
                    "label" to d?.get("label").text(lang),
                ),
                "group_items" to items.map { groupItem(it, lang) },
            )
        }
    }

    private fun groupItem(item: QuoteItem, lang: String): Map<String, Any?> {
        val currency = catalogue.currency
        val shown = item.parent ?: item.product
        val total = item.unitPrice * item.qty
        val totalOriginal = item.unitRegularPrice * item.qty
        val saving = if (totalOriginal == 0.0) 0 else abs(((total - totalOriginal) / totalOriginal * 100).roundToInt())
        return linkedMapOf(
            "item_id" to item.itemId,
            // the product the line shows (a configurable's own sku), which the app loads to edit the line's options
            "sku" to shown.sku,
            "name" to shown.name(lang),
            "product_type" to shown.type,
            "image" to item.product.image(),
            "qty" to item.qty,
            "price" to money(item.unitPrice, currency),
            "original_price" to money(item.unitRegularPrice, currency),
            "total_price" to money(total, currency),
            "total_original_price" to money(totalOriginal, currency),
            "total_price_float" to total,
            "total_original_price_float" to totalOriginal,
            "saving_percent" to saving,
            "saving_percent_string" to "$saving%",
            "left_in_stock" to item.product.qty,
            "left_in_stock_string" to if (lang == "ar") "متبقي ${item.product.qty}" else "${item.product.qty} left",
            "deal_start_time" to shown.createdAt,
            "deal_end_time" to shown.dealEndTime,
            "express_delivery" to shown.express,
            "merchant_id" to null,
            "max_sale_qty" to item.product.maxSaleQty,
            "is_in_stock_status" to item.product.inStock,
            "linked_categories" to shown.categories.joinToString(","),
            "configurable_attributes" to item.parent?.attributes?.map { a ->
                val valueId = item.product.childOptions[a.code] ?: ""
                linkedMapOf(
                    "attribute_id" to a.id,
                    "option_id" to valueId,
                    "label" to a.label.text(lang),
                    "value" to a.values.firstOrNull { it.id == valueId }?.label.text(lang),
                )
            },
        )
    }

    /** What keeps an item from being ordered, or null. */
    private fun problem(item: QuoteItem): String? = when {
        !item.product.enabled || !item.product.inStock -> "This product is out of stock."
        item.product.dealEnded || item.parent?.dealEnded == true -> "This deal has ended."
        item.qty > item.product.qty -> "The requested qty is not available"
        item.qty > item.product.maxSaleQty -> "The most you may purchase is ${item.product.maxSaleQty}."
        else -> null
    }

    /** The app's List<Errors>: empty when every item can be ordered. */
    fun errors(quote: Quote): List<Map<String, Any?>> {
        val items = quote.items.mapNotNull { item -> problem(item)?.let { mapOf("item_id" to item.itemId, "error_message" to it) } }
        if (items.isEmpty()) return emptyList()
        return listOf(
            linkedMapOf(
                "items" to items,
                "quote_messages" to listOf("Some of the products in your cart can't be ordered. Remove them or change their quantity."),
            ),
        )
    }

    fun shippingAmount(quote: Quote, deliveries: JsonObject): Double =
        quote.items.map { delivery(it) }.distinct().sumOf { deliveries.getAsJsonObject(it)?.dbl("cost") ?: 0.0 }

    /** The app's Totals. */
    fun totals(quote: Quote, lang: String, deliveries: JsonObject): Map<String, Any?> {
        val subtotal = quote.items.sumOf { it.unitPrice * it.qty }
        val shipping = shippingAmount(quote, deliveries)
        val grand = subtotal + shipping
        val currency = catalogue.currency
        // Discount and tax amounts are always 0 here, while Magento computes them from cart price
        // rules and tax rules.
        return linkedMapOf(
            "grand_total" to grand,
            "base_grand_total" to grand,
            "subtotal" to subtotal,
            "base_subtotal" to subtotal,
            "discount_amount" to 0,
            "base_discount_amount" to 0,
            "subtotal_with_discount" to subtotal,
            "base_subtotal_with_discount" to subtotal,
            "shipping_amount" to num(shipping),
            "base_shipping_amount" to shipping,
            "shipping_discount_amount" to 0,
            "base_shipping_discount_amount" to 0,
            "tax_amount" to 0,
            "base_tax_amount" to 0,
            "weee_tax_applied_amount" to null,
            "shipping_tax_amount" to 0,
            "base_shipping_tax_amount" to 0,
            "subtotal_incl_tax" to subtotal,
            "shipping_incl_tax" to num(shipping),
            "base_shipping_incl_tax" to num(shipping),
            "base_currency_code" to currency,
            "quote_currency_code" to currency,
            "items_qty" to quote.items.sumOf { it.qty },
            "items" to quote.items.map { item ->
                val row = item.unitPrice * item.qty
                linkedMapOf(
                    "item_id" to item.itemId,
                    "name" to (item.parent ?: item.product).name(lang),
                    "qty" to item.qty,
                    "price" to num(item.unitPrice),
                    "base_price" to num(item.unitPrice),
                    "price_incl_tax" to num(item.unitPrice),
                    "base_price_incl_tax" to num(item.unitPrice),
                    "row_total" to num(row),
                    "base_row_total" to num(row),
                    "row_total_with_discount" to num(row),
                    "row_total_incl_tax" to num(row),
                    "base_row_total_incl_tax" to num(row),
                    "tax_amount" to 0,
                    "base_tax_amount" to 0,
                    "tax_percent" to 0,
                    "discount_amount" to 0,
                    "base_discount_amount" to 0,
                    "discount_percent" to 0,
                    "options" to gson.toJson(optionLabels(item, lang)),
                    "weee_tax_applied" to null,
                    "weee_tax_applied_amount" to null,
                )
            },
            "total_segments" to listOf(
                linkedMapOf("code" to "subtotal", "title" to if (lang == "ar") "المجموع الفرعي" else "Subtotal", "value" to subtotal),
                linkedMapOf("code" to "shipping", "title" to if (lang == "ar") "التوصيل" else "Delivery", "value" to shipping),
                linkedMapOf("code" to "grand_total", "title" to if (lang == "ar") "الإجمالي" else "Grand Total", "value" to grand),
            ),
        )
    }

    fun optionLabels(item: QuoteItem, lang: String): List<Map<String, String>> {
        val labels = mutableListOf<Map<String, String>>()
        item.parent?.attributes?.forEach { a ->
            val valueId = item.product.childOptions[a.code]
            labels += mapOf("label" to a.label.text(lang), "value" to (a.values.firstOrNull { it.id == valueId }?.label.text(lang)))
        }
        item.options.forEach { labels += mapOf("label" to it.option.title.text(lang), "value" to it.label(lang)) }
        return labels
    }

    // endregion

    /** Places the order of a cart: its items must all be orderable; stock is taken and the cart closed. */
    fun placeOrder(quote: Quote, deliveries: JsonObject, lang: String): Order {
        // An order is placed here without any shipping address, shipping method or payment method,
        // while Magento refuses to place an order that has no payment method set.
        if (quote.items.isEmpty()) throw ApiError(400, "Your cart is empty.")
        quote.items.firstNotNullOfOrNull { item -> problem(item)?.let { "${item.product.sku}: $it" } }?.let { throw ApiError(400, it) }
        val grand = quote.items.sumOf { it.unitPrice * it.qty } + shippingAmount(quote, deliveries)
        quote.items.forEach { it.product.qty -= it.qty }
        quote.active = false
        val order = Order(
            incrementId = "%09d".format(orders.size + 1),
            quoteId = quote.id,
            customerEmail = quote.customerId?.let { accounts.byId(it)?.email },
            lines = quote.items.map { "${it.qty} x ${(it.parent ?: it.product).name(lang)} (${it.product.sku})" },
            grandTotal = grand,
        )
        orders += order
        return order
    }
}
