// The stand-in shop's catalogue: reads the categories, products, CMS home pages and info pages of
// stubs/shop.json and computes what the catalogue endpoints answer (V1/categories, V1/products with
// searchCriteria, V1/products/{sku}, V1/peltatro/products/{sku}/options, V1/cmsPageJson/{id},
// V1/advanced/search and V1/advanced/autosuggest) in the field names of the app's models.
package stubs

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone

/** A text of the data file: a plain string, or {"en": ..., "ar": ...}. */
internal fun JsonElement?.text(lang: String): String = when {
    this == null || isJsonNull -> ""
    isJsonPrimitive -> asString
    isJsonObject -> (asJsonObject.get(lang) ?: asJsonObject.get("en"))?.takeIf { !it.isJsonNull }?.asString ?: ""
    else -> ""
}

internal fun JsonObject.str(key: String): String? = get(key)?.takeIf { !it.isJsonNull }?.asString
internal fun JsonObject.int(key: String): Int? = get(key)?.takeIf { !it.isJsonNull }?.asInt
internal fun JsonObject.dbl(key: String): Double? = get(key)?.takeIf { !it.isJsonNull }?.asDouble
internal fun JsonObject.bool(key: String): Boolean? = get(key)?.takeIf { !it.isJsonNull }?.asBoolean
internal fun JsonObject.arr(key: String): JsonArray = get(key)?.takeIf { it.isJsonArray }?.asJsonArray ?: JsonArray()

/** Store date format of the data file and of Magento's REST answers, in GMT as the app reads it. */
internal fun dateFormat() = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).apply { timeZone = TimeZone.getTimeZone("GMT") }

internal fun now(): String = dateFormat().format(System.currentTimeMillis())

/** An amount the way the shop prints it: 3 decimals and the currency, e.g. "8.000 KWD". */
internal fun money(amount: Double, currency: String) = String.format(Locale.US, "%.3f %s", amount, currency)

/** A whole number stays an integer in JSON (the app reads several amounts as Int). */
internal fun num(value: Double): Number = if (value == Math.floor(value) && !value.isInfinite()) value.toLong() else value

class Category(
    val id: Int,
    val parentId: Int,
    val level: Int,
    val position: Int,
    val active: Boolean,
    val name: JsonElement?,
    val image: String?,
    val children: List<Category>,
) {
    fun all(): List<Category> = listOf(this) + children.flatMap { it.all() }
}

class AttributeValue(val id: String, val admin: String, val label: JsonElement?, val swatch: String?)

class ConfigurableAttribute(val id: String, val code: String, val label: JsonElement?, val values: List<AttributeValue>)

class OptionValue(val id: Int, val title: JsonElement?, val price: Double, val priceType: String, val sortOrder: Int, val sku: String?)

class CustomOption(
    val id: Int,
    val title: JsonElement?,
    val type: String,
    val required: Boolean,
    val price: Double,
    val priceType: String,
    val maxCharacters: Int,
    val sortOrder: Int,
    val fileExtension: String?,
    val imageSizeX: Int,
    val imageSizeY: Int,
    val values: List<OptionValue>,
)

class Product(
    val id: Int,
    val sku: String,
    val type: String,
    val name: JsonElement?,
    val price: Double,
    val specialPrice: Double?,
    /** Units in stock; placing an order takes them off. */
    var qty: Int,
    val maxSaleQty: Int,
    val categories: List<Int>,
    val position: Int,
    val visibility: Int,
    val status: Int,
    val createdAt: String,
    val dealEndTime: String,
    val express: Boolean,
    val displayCounter: Boolean,
    val images: List<String>,
    val video: JsonObject?,
    val texts: Map<String, JsonElement?>,
    val urlKey: String,
    val customOptions: List<CustomOption>,
    val attributes: List<ConfigurableAttribute>,
    /** For a configurable: its simple children. For a child: attribute code to value id. */
    val children: MutableList<Product> = mutableListOf(),
    val childOptions: Map<String, String> = emptyMap(),
    var parent: Product? = null,
) {
    val isConfigurable get() = type == "configurable"
    val enabled get() = status == 1
    val finalPrice get() = specialPrice?.takeIf { it < price } ?: price

    private val sellableChildren get() = children.filter { it.enabled }

    /** Configurables price and stock as their children: the cheapest one, all units. */
    val minFinalPrice get() = if (isConfigurable) sellableChildren.minOfOrNull { it.finalPrice } ?: 0.0 else finalPrice
    val minRegularPrice get() = if (isConfigurable) sellableChildren.minOfOrNull { it.price } ?: 0.0 else price
    val stock get() = if (isConfigurable) sellableChildren.sumOf { it.qty } else qty
    val inStock get() = enabled && stock > 0

    val dealEnded get() = try {
        dateFormat().parse(dealEndTime).time < System.currentTimeMillis()
    } catch (e: Exception) {
        false
    }

    fun name(lang: String) = name.text(lang)
    fun image(): String = images.firstOrNull() ?: parent?.images?.firstOrNull() ?: ""
}

class Catalogue(data: JsonObject) {
    val currency: String = data.str("currency") ?: "KWD"
    val root: Category = readCategory(data.getAsJsonObject("categories"), parentId = 1, level = 1, position = 1)
    private val categoriesById = root.all().associateBy { it.id }
    val products: List<Product>
    private val bySku: Map<String, Product>
    private val cmsPages: Map<Int, JsonObject> =
        data.getAsJsonObject("cms_pages")?.entrySet()?.associate { it.key.toInt() to it.value.asJsonObject } ?: emptyMap()
    val pages: Map<String, JsonObject> =
        data.getAsJsonObject("pages")?.entrySet()?.associate { it.key to it.value.asJsonObject } ?: emptyMap()

    init {
        val list = mutableListOf<Product>()
        data.arr("products").forEach { element ->
            val p = readProduct(element.asJsonObject, null)
            list += p
            element.asJsonObject.arr("children").forEach { c ->
                val child = readProduct(c.asJsonObject, p)
                p.children += child
                list += child
            }
        }
        products = list
        bySku = list.associateBy { it.sku.lowercase() }
    }

    fun product(sku: String): Product? = bySku[sku.lowercase()]

    fun category(id: Int): Category? = categoriesById[id]

    // region reading the data file

    private fun readCategory(o: JsonObject, parentId: Int, level: Int, position: Int): Category {
        val id = o.int("id")!!
        return Category(
            id = id,
            parentId = parentId,
            level = level,
            position = position,
            active = o.bool("active") ?: true,
            name = o.get("name"),
            image = o.str("image"),
            children = o.arr("children").mapIndexed { i, c -> readCategory(c.asJsonObject, id, level + 1, i + 1) },
        )
    }

    private fun readProduct(o: JsonObject, parent: Product?): Product {
        val sku = o.str("sku")!!
        val childOptions = o.getAsJsonObject("options")?.entrySet()?.associate { it.key to it.value.asString } ?: emptyMap()
        // A child is named after its parent and the labels of its options, as Magento names generated children.
        val name: JsonElement? = o.get("name") ?: parent?.let { p ->
            JsonObject().apply {
                for (lang in listOf("en", "ar")) {
                    val labels = p.attributes.mapNotNull { a -> a.values.firstOrNull { it.id == childOptions[a.code] }?.label.text(lang) }
                    addProperty(lang, (listOf(p.name(lang)) + labels).joinToString("-"))
                }
            }
        }
        val texts = listOf("description", "short_description", "warranty_duration", "whats_in_the_box", "features_specifications",
            "coupon_notes", "coupon_locations", "coupon_google_map_locations", "coupon_valid_from", "coupon_valid_to")
            .associateWith { o.get(it) ?: parent?.texts?.get(it) }
        return Product(
            id = o.int("id")!!,
            sku = sku,
            type = o.str("type") ?: "simple",
            name = name,
            price = o.dbl("price") ?: 0.0,
            specialPrice = o.dbl("special_price"),
            qty = o.int("qty") ?: 0,
            maxSaleQty = o.int("max_sale_qty") ?: parent?.maxSaleQty ?: 10000,
            categories = o.arr("categories").map { it.asInt },
            position = o.int("position") ?: parent?.position ?: 0,
            // Children of a configurable are not visible on their own, as in Magento.
            visibility = o.int("visibility") ?: if (parent != null) 1 else 4,
            status = o.int("status") ?: 1,
            createdAt = o.str("created_at") ?: parent?.createdAt ?: "2024-01-01 00:00:00",
            dealEndTime = o.str("deal_end_time") ?: parent?.dealEndTime ?: "",
            express = o.bool("express") ?: parent?.express ?: false,
            displayCounter = o.bool("display_counter") ?: parent?.displayCounter ?: false,
            images = o.arr("images").map { it.asString },
            video = o.getAsJsonObject("video"),
            texts = texts,
            urlKey = o.str("url_key") ?: name.text("en").lowercase().replace(Regex("[^a-z0-9]+"), "-").trim('-').ifEmpty { sku.lowercase() },
            customOptions = o.arr("custom_options").map { readOption(it.asJsonObject) },
            attributes = o.arr("configurable_attributes").map { a ->
                val ao = a.asJsonObject
                ConfigurableAttribute(
                    id = ao.str("attribute_id")!!,
                    code = ao.str("code")!!,
                    label = ao.get("label"),
                    values = ao.arr("options").map { v ->
                        val vo = v.asJsonObject
                        AttributeValue(vo.str("id")!!, vo.str("admin") ?: vo.get("label").text("en"), vo.get("label"), vo.str("swatch"))
                    },
                )
            },
            childOptions = childOptions,
            parent = parent,
        )
    }

    private fun readOption(o: JsonObject) = CustomOption(
        id = o.int("option_id")!!,
        title = o.get("title"),
        type = o.str("type")!!,
        required = o.bool("is_require") ?: false,
        price = o.dbl("price") ?: 0.0,
        priceType = o.str("price_type") ?: "fixed",
        maxCharacters = o.int("max_characters") ?: 0,
        sortOrder = o.int("sort_order") ?: 0,
        fileExtension = o.str("file_extension"),
        imageSizeX = o.int("image_size_x") ?: 0,
        imageSizeY = o.int("image_size_y") ?: 0,
        values = o.arr("values").map { v ->
            val vo = v.asJsonObject
            OptionValue(vo.int("option_type_id")!!, vo.get("title"), vo.dbl("price") ?: 0.0, vo.str("price_type") ?: "fixed", vo.int("sort_order") ?: 0, vo.str("sku"))
        },
    )

    // endregion

    // region V1/categories

    /** Products of a category and of its subcategories that the shop shows in lists. */
    private fun productCount(c: Category): Int {
        val ids = c.all().map { it.id }.toSet()
        return products.count { p -> p.visibility > 1 && p.categories.any { it in ids } }
    }

    fun categoryTree(lang: String): Map<String, Any?> = categoryJson(root, lang)

    private fun categoryJson(c: Category, lang: String): Map<String, Any?> = linkedMapOf(
        "id" to c.id,
        "parent_id" to c.parentId,
        "name" to c.name.text(lang),
        "is_active" to c.active,
        "position" to c.position,
        "level" to c.level,
        "product_count" to productCount(c),
        "category_image" to c.image,
        "children_data" to c.children.map { categoryJson(it, lang) },
    )

    // endregion

    // region V1/products/{sku}: the app's Item

    fun item(p: Product, lang: String): Map<String, Any?> {
        val custom = mutableListOf<Map<String, String>>()
        fun attr(code: String, value: String?) {
            if (!value.isNullOrEmpty()) custom += mapOf("attribute_code" to code, "value" to value)
        }
        p.texts.forEach { (code, value) -> attr(code, value.text(lang)) }
        if (p.specialPrice != null) attr("special_price", num(p.specialPrice).toString())
        attr("image", p.image())
        attr("small_image", p.image())
        attr("thumbnail", p.image())
        attr("url_key", p.urlKey)
        attr("deal_end_time", p.dealEndTime)
        attr("available_for_express_delivery", if (p.express) "1" else "0")
        attr("display_counter", if (p.displayCounter) "1" else "0")
        if (p.parent == null) attr("has_options", if (p.customOptions.isNotEmpty() || p.isConfigurable) "1" else "0")

        // Every product answers with attribute set 4, weight 1, website 1, an updated_at equal to
        // its created_at, and empty product_links and tier_prices. Magento's V1/products/{sku}
        // returns each product's own stored values for these.
        return linkedMapOf(
            "id" to p.id,
            "sku" to p.sku,
            "name" to p.name(lang),
            "attribute_set_id" to 4,
            "price" to num(if (p.isConfigurable) p.minRegularPrice else p.price),
            "status" to p.status,
            "visibility" to p.visibility,
            "type_id" to p.type,
            "created_at" to p.createdAt,
            "updated_at" to p.createdAt,
            "weight" to 1,
            "extension_attributes" to linkedMapOf(
                "website_ids" to listOf(1),
                "category_links" to p.categories.map { mapOf("position" to p.position, "category_id" to it.toString()) },
                "min_regular_price" to num(p.minRegularPrice),
                "min_final_price" to num(p.minFinalPrice),
                "max_sale_qty" to p.maxSaleQty,
                "stock_qty" to p.stock,
                "is_in_stock_status" to p.inStock,
            ),
            "product_links" to emptyList<Any>(),
            "options" to p.customOptions.map { optionJson(p, it, lang) },
            "media_gallery_entries" to media(p, lang),
            "tier_prices" to emptyList<Any>(),
            "custom_attributes" to custom,
        )
    }

    private fun optionJson(p: Product, o: CustomOption, lang: String): Map<String, Any?> = linkedMapOf(
        "product_sku" to p.sku,
        "option_id" to o.id,
        "title" to o.title.text(lang),
        "type" to o.type,
        "sort_order" to o.sortOrder,
        "is_require" to o.required,
        "price" to if (o.values.isEmpty()) num(o.price) else null,
        "price_type" to if (o.values.isEmpty()) o.priceType else null,
        "max_characters" to o.maxCharacters,
        "file_extension" to o.fileExtension,
        "image_size_x" to o.imageSizeX,
        "image_size_y" to o.imageSizeY,
        "values" to o.values.takeIf { it.isNotEmpty() }?.map {
            linkedMapOf("title" to it.title.text(lang), "sort_order" to it.sortOrder, "price" to num(it.price), "price_type" to it.priceType, "option_type_id" to it.id, "sku" to it.sku)
        },
    )

    private fun media(p: Product, lang: String): List<Map<String, Any?>> {
        val entries = mutableListOf<Map<String, Any?>>()
        // Gallery entry ids are worked out from the product id rather than stored: image i of
        // product 12 gets 12 * 100 + i + 1, so its first image is 1201, and its video is 1299.
        // Magento returns the stored value id of each entry.
        p.images.forEachIndexed { i, file ->
            entries += linkedMapOf(
                "id" to p.id * 100 + i + 1,
                "media_type" to "image",
                "label" to p.name(lang),
                "position" to i + 1,
                "disabled" to false,
                "types" to if (i == 0) listOf("image", "small_image", "thumbnail") else emptyList(),
                "file" to file,
            )
        }
        p.video?.let { v ->
            entries += linkedMapOf(
                "id" to p.id * 100 + 99,
                "media_type" to "external-video",
                "label" to v.get("title").text(lang),
                "position" to entries.size + 1,
                "disabled" to false,
                "types" to emptyList<String>(),
                "file" to (v.str("image") ?: p.image()),
                "extension_attributes" to mapOf(
                    "video_content" to linkedMapOf(
                        "media_type" to "external-video",
                        "video_provider" to "youtube",
                        "video_url" to v.str("url"),
                        "video_title" to v.get("title").text(lang),
                        "video_description" to "",
                        "video_metadata" to "",
                    ),
                ),
            )
        }
        return entries
    }

    // endregion

    // region V1/products?searchCriteria...

    private class Filter(val field: String, val value: String, val condition: String)
    private class Sort(val field: String, val direction: String)

    /** Answers V1/products from Magento's searchCriteria query: filter groups (AND), filters in a group (OR), sorts, paging. */
    fun productList(query: Map<String, String>, lang: String): Map<String, Any?> {
        val groups = sortedMapOf<Int, java.util.SortedMap<Int, MutableMap<String, String>>>()
        val sorts = sortedMapOf<Int, MutableMap<String, String>>()
        var pageSize: Int? = null
        var currentPage = 1
        val filterKey = Regex("""searchCriteria\[filter_?groups]\[(\d+)]\[filters]\[(\d+)]\[(\w+)]""", RegexOption.IGNORE_CASE)
        val sortKey = Regex("""searchCriteria\[sort_?orders]\[(\d+)]\[(\w+)]""", RegexOption.IGNORE_CASE)
        for ((key, value) in query) {
            val f = filterKey.matchEntire(key)
            val s = sortKey.matchEntire(key)
            when {
                f != null -> groups.getOrPut(f.groupValues[1].toInt()) { sortedMapOf() }
                    .getOrPut(f.groupValues[2].toInt()) { mutableMapOf() }[f.groupValues[3].lowercase().replace("_", "")] = value
                s != null -> sorts.getOrPut(s.groupValues[1].toInt()) { mutableMapOf() }[s.groupValues[2].lowercase()] = value
                key.lowercase().replace("_", "") == "searchcriteria[pagesize]" -> pageSize = value.toIntOrNull()
                key.lowercase().replace("_", "") == "searchcriteria[currentpage]" -> currentPage = value.toIntOrNull() ?: 1
            }
        }
        val filterGroups = groups.values.map { g ->
            g.values.map { f -> Filter(f["field"] ?: "", f["value"] ?: "", f["conditiontype"]?.lowercase() ?: "eq") }
        }
        val sortOrders = sorts.values.mapNotNull { s -> s["field"]?.let { Sort(it, (s["direction"] ?: "ASC").uppercase()) } }
        if (currentPage < 1) currentPage = 1

        val matching = products.filter { p -> filterGroups.all { group -> group.any { f -> matches(p, f, lang) } } }
        val sorted = matching.sortedWith(comparator(sortOrders, lang))
        val page = if (pageSize == null || pageSize!! <= 0) sorted
        else sorted.drop((currentPage - 1) * pageSize!!).take(pageSize!!)

        return linkedMapOf(
            "items" to page.map { item(it, lang) },
            "search_criteria" to linkedMapOf(
                "filter_groups" to filterGroups.map { g -> mapOf("filters" to g.map { mapOf("field" to it.field, "value" to it.value, "condition_type" to it.condition) }) },
                "sort_orders" to sortOrders.map { mapOf("field" to it.field, "direction" to it.direction) },
                "page_size" to pageSize,
                "current_page" to currentPage,
            ),
            "total_count" to matching.size,
        )
    }

    private fun fieldValues(p: Product, field: String, lang: String): List<String> = when (field.lowercase()) {
        "category_id" -> p.categories.map { it.toString() }
        "sku" -> listOf(p.sku)
        "name" -> listOf(p.name(lang))
        "visibility" -> listOf(p.visibility.toString())
        "status" -> listOf(p.status.toString())
        "type_id" -> listOf(p.type)
        "entity_id", "id" -> listOf(p.id.toString())
        "price" -> listOf(num(p.minFinalPrice).toString())
        "special_price" -> listOfNotNull(p.specialPrice?.let { num(it).toString() })
        "created_at", "updated_at" -> listOf(p.createdAt)
        "url_key" -> listOf(p.urlKey)
        "quantity", "qty" -> listOf(p.stock.toString())
        else -> emptyList()
    }

    private fun matches(p: Product, f: Filter, lang: String): Boolean {
        val values = fieldValues(p, f.field, lang)
        fun eq(a: String, b: String): Boolean {
            val x = a.toDoubleOrNull()
            val y = b.toDoubleOrNull()
            return if (x != null && y != null) x == y else a.equals(b, ignoreCase = true)
        }
        fun cmp(a: String, b: String): Int {
            val x = a.toDoubleOrNull()
            val y = b.toDoubleOrNull()
            return if (x != null && y != null) x.compareTo(y) else a.compareTo(b, ignoreCase = true)
        }
        val list = f.value.split(',').map { it.trim() }
        // finset is answered the same way as in: the filter value is split on commas, and any
        // piece may equal any of the product's values. Magento builds FIND_IN_SET(value, field)
        // for finset, which takes the filter value whole and looks for it inside a comma-separated
        // stored field.
        return when (f.condition) {
            "eq" -> values.any { eq(it, f.value) }
            "neq" -> values.none { eq(it, f.value) }
            "in" -> values.any { v -> list.any { eq(v, it) } }
            "nin" -> values.none { v -> list.any { eq(v, it) } }
            "finset" -> values.any { v -> list.any { eq(v, it) } }
            "like" -> {
                // Only % acts as a wildcard here; _ is escaped and matched literally. The SQL LIKE
                // that Magento builds for a like condition also takes _ as any single character.
                // As with LIKE, the pattern must cover the whole value.
                val regex = Regex(f.value.split('%').joinToString(".*") { Regex.escape(it) }, RegexOption.IGNORE_CASE)
                values.any { regex.matches(it) }
            }
            "gt" -> values.any { cmp(it, f.value) > 0 }
            "gteq", "from" -> values.any { cmp(it, f.value) >= 0 }
            "lt" -> values.any { cmp(it, f.value) < 0 }
            "lteq", "to" -> values.any { cmp(it, f.value) <= 0 }
            "null" -> values.isEmpty()
            "notnull" -> values.isNotEmpty()
            else -> throw ApiError(400, "Invalid value of \"%value\" provided for the %fieldName field.", mapOf("value" to f.condition, "fieldName" to "condition_type"))
        }
    }

    private fun sortKey(p: Product, field: String, lang: String): Comparable<*> = when (field.lowercase()) {
        "position" -> p.position
        "entity_id", "id" -> p.id
        "name" -> p.name(lang).lowercase()
        "sku" -> p.sku.lowercase()
        "price" -> p.minFinalPrice
        "created_at", "updated_at" -> p.createdAt
        "quantity", "qty" -> p.stock
        else -> throw ApiError(400, "Invalid value of \"%value\" provided for the %fieldName field.", mapOf("value" to field, "fieldName" to "sortOrders"))
    }

    private fun comparator(sorts: List<Sort>, lang: String): Comparator<Product> {
        var c: Comparator<Product> = Comparator { _, _ -> 0 }
        for (s in sorts) {
            val byField = compareBy<Product> { sortKey(it, s.field, lang) }
            c = c.then(if (s.direction == "DESC") byField.reversed() else byField)
        }
        return c.then(compareBy { it.id })
    }

    // endregion

    // region V1/peltatro/products/{sku}/options

    fun configurableOptions(p: Product, lang: String): List<Map<String, Any?>> {
        if (!p.isConfigurable) return emptyList()
        return listOf(
            linkedMapOf(
                "attributes" to p.attributes.map { a ->
                    linkedMapOf(
                        "attribute_id" to a.id,
                        "attribute_code" to a.code,
                        "attribute_store_label" to a.label.text(lang),
                        "options" to a.values.map { v ->
                            linkedMapOf(
                                "option_id" to v.id,
                                "value_index" to v.id,
                                "default_value" to v.admin,
                                "store_value" to v.label.text(lang),
                                "value" to v.label.text(lang),
                                "swatch_value" to v.swatch,
                            )
                        },
                    )
                },
                "child_products" to p.children.map { c ->
                    linkedMapOf(
                        "sku" to c.sku,
                        "name" to c.name(lang),
                        "status" to c.enabled,
                        "images" to c.images.ifEmpty { p.images },
                        "price_float" to c.finalPrice,
                        "original_price_float" to c.price,
                        "price" to money(c.finalPrice, currency),
                        "original_price" to money(c.price, currency),
                        "left_in_stock" to c.qty,
                        "options" to p.attributes.mapNotNull { a ->
                            val valueId = c.childOptions[a.code] ?: return@mapNotNull null
                            linkedMapOf(
                                "attribute_id" to a.id,
                                "attribute_code" to a.code,
                                "attribute_value" to valueId,
                                "label" to a.values.firstOrNull { it.id == valueId }?.label.text(lang),
                            )
                        },
                    )
                },
            ),
        )
    }

    // endregion

    // region V1/advanced/search and V1/advanced/autosuggest

    /** How well a product answers a query: 0 is no match; every word must occur in its name or SKU. */
    private fun relevance(p: Product, q: String, lang: String): Int {
        val name = p.name(lang).lowercase()
        val other = (p.name(if (lang == "ar") "en" else "ar") + " " + p.sku + " " + p.texts["short_description"].text(lang)).lowercase()
        val words = q.lowercase().split(Regex("\\s+")).filter { it.isNotEmpty() }
        if (words.isEmpty()) return 0
        if (!words.all { name.contains(it) || other.contains(it) }) return 0
        var score = 1
        score += words.count { name.contains(it) } * 10
        if (name.contains(q.lowercase().trim())) score += 50
        if (name.startsWith(q.lowercase().trim())) score += 100
        if (p.sku.equals(q.trim(), ignoreCase = true)) score += 200
        return score
    }

    private fun searchItem(p: Product, lang: String): Map<String, Any?> {
        val regular = p.minRegularPrice
        val final = p.minFinalPrice
        return linkedMapOf(
            "id" to p.id,
            "sku" to p.sku,
            "name" to p.name(lang),
            "type_id" to p.type,
            "price" to final,
            "original_price" to regular,
            "special_price" to if (final < regular) final else null,
            "image" to p.image(),
            "big_image" to p.image(),
            "deal_end_time" to p.dealEndTime,
            "available_for_express_delivery" to p.express,
            "display_counter" to p.displayCounter,
            "is_in_stock_status" to p.inStock,
            "has_options" to (p.isConfigurable || p.customOptions.isNotEmpty()),
            "stock_qty" to p.stock,
            "max_qty" to p.maxSaleQty,
            "linked_categories" to p.categories.joinToString(","),
        )
    }

    /** Products that match q, sorted by order (position = relevance, price, name) and direction, one page of them. */
    fun search(q: String, order: String, direction: String, pageSize: Int, currentPage: Int, lang: String): Map<String, Any?> {
        val dir = direction.uppercase().takeIf { it == "ASC" || it == "DESC" } ?: "DESC"
        val scored = products
            .filter { it.enabled && it.visibility >= 3 }
            .map { it to relevance(it, q, lang) }
            .filter { it.second > 0 }
        val byField: Comparator<Pair<Product, Int>> = when (order.lowercase()) {
            "position", "relevance", "" -> compareBy { it.second }
            "price" -> compareBy { it.first.minFinalPrice }
            "name" -> compareBy { it.first.name(lang).lowercase() }
            else -> throw ApiError(400, "Invalid value of \"%value\" provided for the %fieldName field.", mapOf("value" to order, "fieldName" to "order"))
        }
        val sorted = scored.sortedWith((if (dir == "DESC") byField.reversed() else byField).then(compareBy { it.first.id }))
        val page = if (pageSize <= 0) sorted else sorted.drop((currentPage - 1).coerceAtLeast(0) * pageSize).take(pageSize)
        return linkedMapOf(
            "items" to page.map { searchItem(it.first, lang) },
            "search_criteria" to linkedMapOf(
                "filter_groups" to listOf(mapOf("filters" to listOf(mapOf("field" to "search_term", "value" to q, "condition_type" to "like")))),
                "sort_orders" to listOf(mapOf("field" to order.ifEmpty { "position" }, "direction" to dir)),
                "page_size" to pageSize,
                "current_page" to currentPage,
            ),
            "total_count" to scored.size,
        )
    }

    // endregion

    // region V1/cmsPageJson/{id}

    fun cmsPage(id: Int, imageSize: (String) -> Int): Map<String, Any?>? {
        val page = cmsPages[id] ?: return null
        val content = page.getAsJsonObject("content").deepCopy()
        fillNode(content, imageSize)
        return linkedMapOf(
            "id" to id,
            "identifier" to page.str("identifier"),
            "title" to page.str("title"),
            "page_layout" to "cms-full-width",
            "content_heading" to "",
            "active" to true,
            "content_json" to gson.toJson(content),
        )
    }

    /** Gives every node of a Page Builder tree the data fields the exporter always writes, with their empty values. */
    private fun fillNode(node: JsonObject, imageSize: (String) -> Int) {
        if (!node.has("id")) node.addProperty("id", node.str("name") ?: "")
        val data = node.getAsJsonObject("data") ?: JsonObject().also { node.add("data", it) }
        for (key in listOf(
            "alt", "background_attachment", "background_color", "background_position", "background_repeat",
            "background_size", "background_type", "border", "border_color", "border_radius", "border_width", "button_text",
            "button_type", "content", "css_classes", "min_height", "overlay_color", "show_button", "show_overlay",
            "slide_name", "text_align", "title_attribute", "video_fallback_image", "video_lazy_load", "video_loop",
            "video_overlay_color", "video_play_only_visible", "title",
        )) if (!data.has(key)) data.addProperty(key, "")
        if (!data.has("name")) data.addProperty("name", node.str("name"))
        if (!data.has("display")) data.addProperty("display", true)
        if (!data.has("appearance")) data.addProperty("appearance", "default")
        if (!data.has("margins_and_padding")) {
            val sides = JsonObject().apply { listOf("top", "right", "bottom", "left").forEach { addProperty(it, "0") } }
            data.add("margins_and_padding", JsonObject().apply { add("margin", sides.deepCopy()); add("padding", sides.deepCopy()) })
        }
        for (key in listOf("image", "mobile_image", "background_image")) {
            data.arr(key).forEach { img ->
                val o = img.asJsonObject
                val url = o.str("url") ?: ""
                if (!o.has("size")) o.addProperty("size", imageSize(url))
                if (!o.has("type")) o.addProperty("type", "image/png")
                if (!o.has("name")) o.addProperty("name", url.substringAfterLast('/'))
            }
        }
        data.getAsJsonObject("link_url")?.let { link ->
            if (!link.has("setting")) link.addProperty("setting", false)
            if (!link.has("default")) link.addProperty("default", "")
        }
        node.arr("children").forEach { fillNode(it.asJsonObject, imageSize) }
        if (!node.has("children")) node.add("children", JsonArray())
    }

    // endregion
}
