/*
 * Turns a catalog Item into the view models used by deal and product widgets: product cards, the
 * main deal, the single-deal gallery, prices, quantity, timer and badge strips. Prices and
 * discounts come from the extension attributes' minimum final and regular prices when both are
 * set, and otherwise from the item's own specialPrice, price and discount. getStatusType builds a
 * status flow from the timer and stock, and toProductItem passes its current value to the badge
 * strip builder. A few small helpers clean HTML, drop blank lines and format numbers with US
 * grouping.
 */
package com.welnolix.feature.common.utils

import android.content.res.Resources
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.welnolix.common.utils.formatCurrency
import com.welnolix.common.utils.getFormattedTime
import com.welnolix.compose.R
import com.welnolix.compose.animated_buy_button.AnimatedButtonState
import com.welnolix.compose.animated_buy_button.ButtonState
import com.welnolix.compose.badge_strip.BadgeStripData
import com.welnolix.compose.badge_strip.BadgeStripList
import com.welnolix.compose.main_deal.MainDealItem
import com.welnolix.compose.main_deal.components.ImageData
import com.welnolix.compose.main_deal.components.ImageSliderData
import com.welnolix.compose.main_deal.components.MediaData
import com.welnolix.compose.main_deal.components.VideoData
import com.welnolix.compose.product_slider.ProductItem
import com.welnolix.compose.product_slider.ProductStatusType
import com.welnolix.compose.product_slider.components.DeliveryData
import com.welnolix.compose.single_deal.galleries.SingleDealGalleryItem
import com.welnolix.compose.single_deal.galleries.layouts.DiscountItem
import com.welnolix.compose.single_deal.prices.SingleDealPricesItem
import com.welnolix.compose.single_deal.quantitiy.SingleDealQuantityItem
import com.welnolix.compose.single_deal.timers.SingleDealTimerItem
import com.welnolix.feature.common.R as CommonR
import com.welnolix.feature.common.managers.CartManager
import com.welnolix.feature.common.utils.mappers.createItemsLeftLabel
import com.welnolix.feature.common.utils.mappers.getDisplayOldPrice
import com.welnolix.feature.common.utils.mappers.getDisplayPrice
import com.welnolix.feature.common.utils.mappers.getOldPrice
import com.welnolix.interactors.sharefPreferences.SharedPrefsInteractor
import com.welnolix.models.category.Item
import com.welnolix.models.category.MediaGalleryEntry
import com.welnolix.models.settings.AppSettings
import java.text.NumberFormat
import java.util.Locale
import kotlin.math.abs
import kotlinx.coroutines.flow.MutableStateFlow
import org.jsoup.Jsoup
import org.jsoup.safety.Safelist

/**
 * Parses the string into a full HTML document, then cleans it against Safelist.basic. Only simple
 * text tags such as b, i, p and a survive, and any other tag is dropped while its text is kept.
 * The html, head and body wrapper added by parsing is not in the safelist, so it does not reach
 * the result.
 */
fun String.clearHtmlTags(): String {
    val document = Jsoup.parse(this).html()
    val safelist = Safelist.basic()

    return Jsoup.clean(document, safelist)
}

/**
 * Always formats with US rules, so grouping does not follow the device locale; for example, 1234
 * gives "1,234".
 */
fun formatNumberToEnglish(number: Int): String {
    val formatter = NumberFormat.getInstance(Locale.US)
    return formatter.format(number)
}
fun getDiscount(specialPrice: Double, price: Double): Int {
    return if (specialPrice != 0.0 && price != 0.0)
        // Divides by price, so a zero price gives 0. abs makes the result positive whichever
        // price is higher. For example, specialPrice 75 and price 100 give (75 - 100) / 100 * 100
        // = -25, so the result is 25. A specialPrice of 0 means there is no special price, so the
        // discount is 0.
        abs(Math.round((specialPrice - price) / price * 100).toInt())
    else
        0
}

/**
 * Shows specialPrice when it is non-zero, and otherwise the regular price, formatted through
 * formatCurrency.
 */
fun getDisplayPrice(resources: Resources, item: Item): String {
    return formatCurrency(
        resources,
        if (item.specialPrice != 0.0) item.specialPrice else item.price
    )
}

/**
 * A zero discount gives an empty string, so the label can be hidden. Any other value, such as 25,
 * is formatted as "25" and placed in the percent_holder string.
 */
fun getFormattedDiscount(resources: Resources, discount: Int): String {
    return if (discount == 0) "" else resources.getString(
        R.string.percent_holder,
        formatNumberToEnglish(discount)
    )
}

/**
 * Returns the regular price as the old price only when a special price exists. With specialPrice
 * 0.0 there is nothing to strike through, so it returns "".
 */
fun getOldPrice(resources: Resources, item: Item): String {
    return if (item.specialPrice != 0.0) {
        formatCurrency(resources, item.price)
    } else {
        ""
    }
}

/**
 * Makes the same choice as getDisplayPrice but returns the number unformatted.
 */
fun getPrice(item: Item): Double = if (item.specialPrice != 0.0) item.specialPrice else item.price

/**
 * Returns the pair (displayPrice, oldPrice). When both minimum prices are present, the
 * three-argument mapper overloads are used. Otherwise the Item overloads in this file decide from
 * specialPrice and price.
 */
fun Item.getPrices(resources: Resources): Pair<String, String> {
    val displayOldPrice =
        if (extensionAttributes?.minFinalPrice != null && extensionAttributes?.minRegularPrice != null)
            getDisplayOldPrice(
                resources,
                extensionAttributes.minFinalPrice ?: 0.0,
                extensionAttributes.minRegularPrice ?: 0.0
            )
        else getOldPrice(resources, this)

    val displayPrice =
        if (extensionAttributes?.minFinalPrice != null && extensionAttributes?.minRegularPrice != null)
            getDisplayPrice(
                resources,
                extensionAttributes.minFinalPrice ?: 0.0,
                extensionAttributes.minRegularPrice ?: 0.0
            )
        else getDisplayPrice(resources, this)

    // If the old price prints the same as the current price, it is blanked so that no identical
    // strike-through is shown.
    val displayOldPriceChecked = if (displayPrice == displayOldPrice) "" else displayOldPrice

    return Pair(displayPrice, displayOldPriceChecked)
}

/**
 * Builds a new flow seeded with one status. The when branches are checked in order, so an expired
 * timer wins over sold out, and sold out wins over low stock.
 */
fun getStatusType(
    timeStamp: String,
    inStock: Boolean,
    stockQty: Int,
    stockThreshold: Int
): MutableStateFlow<ProductStatusType> {
    val statusType = MutableStateFlow(
        when {
            // A timer that equals the current time already counts as timed out here.
            getTimer(timeStamp) - System.currentTimeMillis() <= 0L -> ProductStatusType.TimedOut
            !inStock -> ProductStatusType.SoldOut
            // With stockQty 3, threshold 5, in stock and a future timer, the result is ItemsLeft.
            // With stockQty 0 while still in stock, the result is NoOp. A threshold of 0 gives the
            // empty range 1..0, so ItemsLeft never appears.
            stockQty in 1..stockThreshold -> ProductStatusType.ItemsLeft
            else -> ProductStatusType.NoOp
        }
    )
    return statusType
}


/**
 * Reads the AppSettings stored under "EXTRA_APP_SETTINGS". The !! throws a NullPointerException
 * when getObject returns null, so the settings must be saved before this is called.
 */
fun SharedPrefsInteractor.getStockThreshold(): Int {
    val appSettings = getObject(
        "EXTRA_APP_SETTINGS", AppSettings::class.java
    )!!
    return appSettings.stockThreshold
}

/**
 * Wraps getFormattedTime so that status checks and product items read the timestamp as the same
 * Long, which is compared against System.currentTimeMillis.
 */
fun getTimer(timeStamp: String): Long {
    return getFormattedTime(timeStamp)
}

/**
 * The current time must be strictly later than the timer here, whereas getStatusType already
 * treats the exact timer instant as timed out.
 */
fun Item.isTimedOut() = (System.currentTimeMillis() > getTimer(timeStamp))


/**
 * lines() splits on any line break. Lines that are empty or contain only whitespace are dropped,
 * and the rest are rejoined with "\n" with their own spaces kept; "a\n  \nb" becomes "a\nb".
 */
fun String.removeEmptyLines(): String {
    return this
        .lines()
        .filter { it.trim().isNotEmpty() }
        .joinToString("\n")
}

 /**
  * Builds the single-deal gallery from enabled media only, with a discount badge under the "save"
  * label. The discount prefers the minimum final and regular prices, so 75 and 100 give 25.
  * Otherwise it uses item.discount.
  */
 fun Item.singleDealGalleryItem(
    resources: Resources,
    statusType: MutableStateFlow<ProductStatusType>,
    onGalleryClick: (List<MediaData>, Int) -> Unit
): SingleDealGalleryItem {

    val discount = if (extensionAttributes.minFinalPrice != null && extensionAttributes.minRegularPrice != null) getDiscount(
        extensionAttributes.minFinalPrice!!, extensionAttributes.minRegularPrice!!
    ) else this.discount

    // Disabled entries are removed here, while toMainDealItem uses every entry.
    val filteredEntries = this.mediaGalleryEntries.filter { !it.disabled }

    val preSelectedIndex = filteredEntries.indexOfFirst { it.file == this.imageUrl }

    val sliderData = when {
        // This branch is reached only with an empty list, where indexOfFirst returns -1, so the
        // page is always 0. One MediaData with empty strings gives the slider a single item.
        filteredEntries.isEmpty() -> {
            val selectedIndex = if (preSelectedIndex == -1) 0 else preSelectedIndex

            ImageSliderData(
                initialPage = selectedIndex,
                displayItems = mutableListOf(MediaData("", ImageData("", ""), null)),
                items = mutableListOf(MediaData("", ImageData("", ""), null))
            )
        }

        else -> {
            filteredEntries.toImageSliderData(image = this.imageUrl)
        }
    }

    // isVisible is always true. With a discount of 0, the formatted discount text is "".
    val discountItem = DiscountItem(
        label = resources.getString(R.string.save),
        discount = getFormattedDiscount(resources, discount),
        defaultDiscount = discount,
        isVisible = true,
    )

    return SingleDealGalleryItem(
        "SINGLE_DEAL_GALLERY_WIDGET",
        sliderData,
        discountItem,
        onGalleryClick,
        span = 2,
        maxCurrentLineSpan = 2
    )
}

/**
 * Maps each entry to MediaData twice, giving separate displayItems and items lists with the same
 * content. Keys prefix the index, so a file that appears twice still gets distinct keys; "a.jpg"
 * at index 0 gives "0a.jpg". The start page is the entry whose file equals image, or 0 when none
 * matches.
 */
fun List<MediaGalleryEntry>.toImageSliderData(image: String): ImageSliderData {
    val selectedPosition = this.indexOfFirst { it.file == image }

    return ImageSliderData(
        initialPage = when {
            selectedPosition != -1 -> selectedPosition
            else -> 0
        },
        displayItems = this.mapIndexed { index, mediaGalleryEntry ->
            MediaData(
                key = "$index${mediaGalleryEntry.file}",
                image = ImageData(
                    url = mediaGalleryEntry.file,
                    thumbnail = mediaGalleryEntry.file
                ),
                video = mediaGalleryEntry.videoUrl?.let {
                    // Video data is attached only when the entry has a videoUrl; otherwise video
                    // stays null and the entry shows as a plain image.
                    VideoData(
                        videoUrl = it,
                        playIcon = R.drawable.ic_play
                    )
                }
            )
        },
        items = this.mapIndexed { index, mediaGalleryEntry ->
            MediaData(
                key = "$index${mediaGalleryEntry.file}",
                image = ImageData(
                    url = mediaGalleryEntry.file,
                    thumbnail = mediaGalleryEntry.file
                ),
                video = mediaGalleryEntry.videoUrl?.let {
                    VideoData(
                        videoUrl = it,
                        playIcon = R.drawable.ic_play
                    )
                }
            )
        }
    )
}
/**
 * Builds the main deal from a product card built with showLabel false. The same media appear both
 * as itemSliderData and, wrapped in a MutableStateFlow, as displayItemSliderData. Disabled entries
 * are not filtered out here.
 */
fun Item.toMainDealItem(
    key: String,
    resources: Resources,
    stockThreshold: Int,
    title: String,
    cartManager: CartManager
): MainDealItem {
    val productItem =
        toProductItem(
            key = key,
            resources = resources,
            stockThreshold = stockThreshold,
            showLabel = false,
            cartManager = cartManager
        )
    val images = mediaGalleryEntries.mapIndexed { index, mediaGalleryEntry ->
        MediaData(
            key = "$index${mediaGalleryEntry.file}",
            image = ImageData(
                url = mediaGalleryEntry.file,
                thumbnail = mediaGalleryEntry.file
            ),
            video = mediaGalleryEntry.videoUrl?.let {
                VideoData(
                    videoUrl = it,
                    playIcon = R.drawable.ic_play
                )
            }
        )
    }

    // Uses the same fallback as toImageSliderData: an imageUrl that matches no entry means the
    // first page.
    val selectedPosition = mediaGalleryEntries
        .indexOfFirst { it.file == imageUrl }
        .let { if (it != -1) it else 0 }

    // Because this is a MutableStateFlow, the shown slider data can be replaced after the item is
    // built. The images list backs both displayItems and items.
    val videoThumbnails = MutableStateFlow(
        ImageSliderData(
            initialPage = selectedPosition,
            displayItems = images,
            items = images
        )
    )
    return MainDealItem(
        key = key,
        label = title,
        itemSliderData = mediaGalleryEntries.toImageSliderData(imageUrl),
        displayItemSliderData = videoThumbnails,
        productItem = productItem
    )
}

/**
 * Works out prices, status and discount once, then reuses them for the card fields, the badge
 * strip and the discount badge. The image is smallImageUrl when useSmallImage is set, and the
 * description is stripped to basic HTML.
 */
fun Item.toProductItem(
    key: String,
    resources: Resources,
    stockThreshold: Int,
    showLabel: Boolean = true,
    useSmallImage: Boolean = false,
    cartManager: CartManager
): ProductItem {
    val prices: Pair<String, String> = getPrices(resources)
    // The flow is stored in the card, but the badge strip receives only its current value. Badges
    // therefore reflect the status at build time and are not rebuilt when the flow changes.
    val statusType = getStatusType(timeStamp, isInStock, stockQty, stockThreshold)
    val discount =
        if (extensionAttributes.minFinalPrice != null && extensionAttributes.minRegularPrice != null)
            getDiscount(extensionAttributes.minFinalPrice!!, extensionAttributes.minRegularPrice!!)
        else this.discount
    // isOptional is true only for non-configurable items without options, and configurable items
    // always get false. When it is true, clicks are animated and the buy button starts at the cart
    // quantity for this sku; otherwise it starts at 0.
    val isOptional = if (typeId != "configurable") options.isEmpty() else false
    // maxQuantity falls back to 5 when maxSaleQty is null. The timer field holds the same Long
    // that getStatusType compared against the current time.
    return ProductItem(
        key = key,
        id = id,
        sku = sku,
        imageUrl = if (useSmallImage) smallImageUrl else imageUrl,
        title = name,
        description = shortDescription.clearHtmlTags(),
        oldPrice = prices.second,
        displayPrice = prices.first,
        discountLabel = resources.getString(R.string.save),
        discount = getFormattedDiscount(resources, discount),
        timer = getTimer(timeStamp),
        deliveryData = DeliveryData(
            showDeliveryTime = forExpressDelivery,
            deliveryTime = if (forExpressDelivery) resources.getString(R.string.express_delivery) else "",
            deliveryTimeIcon = R.drawable.ic_express_delivery
        ),
        statusType = statusType,
        itemsLeftLabel = createItemsLeftLabel(stockQty, resources, showLabel),
        maxQuantity = extensionAttributes.maxSaleQty ?: 5,
        productType = typeId,
        hasCustomOptions = options.isNotEmpty(),
        useAnimatedClicks = isOptional,
        showTimer = displayCounter,
        categories = categories,
        animatedButtonStateData = AnimatedButtonState(
            ButtonState.Initial,
            if (isOptional) cartManager.getItemQty(sku) else 0
        ),
        showQuantityLabel = false,
        badgeStripItem = toSingleDealBadgeStripItem(resources, stockThreshold, statusType.value),
        // Only the discount badge, when there is a discount
        discountBadge = BadgeStripList(
            if (discount != 0) mutableListOf(
                BadgeStripData(
                    label = resources.getString(
                        CommonR.string.save_place_holder,
                        getFormattedDiscount(resources, discount)
                    ),
                    icon = null
                )
            ) else mutableListOf()
        )
    )
}


/**
 * Adds badges in a fixed order: express delivery, discount, then items left. The items-left badge
 * needs both stockQty within the threshold and the ItemsLeft status, so a timed-out or sold-out
 * item shows no count. For example, stockQty 2 with threshold 5 and ItemsLeft adds a badge with 2.
 */
fun Item.toSingleDealBadgeStripItem(
    resources: Resources,
    stockThreshold: Int,
    value: ProductStatusType
): BadgeStripList {
    val badgeList = mutableListOf<BadgeStripData>()
    // Uses the same discount rule as toProductItem and singleDealGalleryItem.
    val discount = if (extensionAttributes.minFinalPrice != null && extensionAttributes.minRegularPrice != null)
        getDiscount(extensionAttributes.minFinalPrice!!, extensionAttributes.minRegularPrice!!)
    else this.discount

    if (this.forExpressDelivery) {
        badgeList.add(
            BadgeStripData(
                label = resources.getString(R.string.express_delivery),
                icon = R.drawable.ic_express_delivery
            )
        )
    }
    if (discount != 0) {
        badgeList.add(
            BadgeStripData(
                label = resources.getString(
                    CommonR.string.save_place_holder,
                    getFormattedDiscount(resources, discount)
                ),
                icon = null
            )
        )
    }

    if (stockQty <= stockThreshold && value == ProductStatusType.ItemsLeft) {
        badgeList.add(
            BadgeStripData(
                label = resources.getString(CommonR.string.left_place_holder, stockQty),
                icon = null
            )
        )
    }
    return BadgeStripList(badgeList)
}

/**
 * The displayed prices come from getPrices. originalPrice comes from the mapper getOldPrice, given
 * specialPrice and price, and originalOldPrice is the raw number from getPrice.
 */
fun Item.toSingleDealPricesItem(resources: Resources): SingleDealPricesItem {
    val prices = getPrices(resources)
    // The comparison is on formatted strings, so an old price that getPrices has already blanked
    // stays empty.
    return SingleDealPricesItem(
        key = "TYPE_SINGLE_DEAL_PRICES",
        price = prices.first,
        oldPrice = if (prices.first != prices.second) prices.second else "",
        originalPrice = getOldPrice(specialPrice, price),
        originalOldPrice = getPrice(this),
        span = 1,
        maxCurrentLineSpan = 2
    )
}

/**
 * The quantity starts at preselectValue, 1 by default, inside a flow. The maximum falls back to 5,
 * as on the product card.
 */
fun Item.toSingleDealQuantityItem(preselectValue: Int = 1): SingleDealQuantityItem {
    return SingleDealQuantityItem(
        key = "TYPE_SINGLE_DEAL_QUANTITIES",
        quantity = MutableStateFlow(preselectValue),
        maxQuantity = extensionAttributes.maxSaleQty ?: 5,
        span = 1,
        maxCurrentLineSpan = 2
    )
}

/**
 * Shares the given status flow, so a status set through it is also seen by the timer item. The
 * text is empty, and the height defaults to 60.dp.
 */
fun Item.toSingleDealTimerItem(
    statusType: MutableStateFlow<ProductStatusType>,
    height: Dp = 60.dp
): SingleDealTimerItem {
    return SingleDealTimerItem(
        "SINGLE_DEAL_TIMER_TEXT",
        "",
        statusType,
        showTimer = displayCounter,
        height = height,
        span = 1,
        maxCurrentLineSpan = 2
    )
}
