/*
 * Builds the single-product screen from an item and an optional configurable product, emitting UI
 * states into the collector and filling shared fields on SingleProductVM along the way. The order
 * is fixed: the timer state goes out first, then the title and the product flags stored on the
 * view model. After that the clicks state is emitted and the widget list is assembled section by
 * section. The share link and analytics come next, followed by the full widget list and the
 * buy-button state. The timer is started last, using the remaining time computed at the start.
 */
package com.peltatro.single_product.single_product

import androidx.compose.ui.unit.dp

import com.welnolix.arthas.view_model.StateOrEffect
import com.welnolix.common.utils.getCoordinatesUrl
import com.welnolix.compose.adapter.BaseAdapterItem
import com.welnolix.compose.adapter.Spacer
import com.welnolix.compose.badge_strip.BadgeStripItem
import com.welnolix.compose.need_help.getNeedHelpData
import com.welnolix.compose.product_slider.ProductStatusType
import com.welnolix.compose.single_deal.buy_button.SingleDealBuyButtonItem
import com.welnolix.compose.single_deal.static_map.SingleStaticMapData
import com.welnolix.compose.single_deal.text_with_title.SingleDealTextData
import com.welnolix.feature.common.base.adapter_view_model.OnTimerUpdate
import com.welnolix.feature.common.base.adapter_view_model.logAnalytics
import com.welnolix.feature.common.managers.AnalyticsProductData
import com.welnolix.feature.common.managers.priceToDouble
import com.welnolix.feature.common.utils.clearHtmlTags
import com.welnolix.feature.common.utils.getStockThreshold
import com.welnolix.feature.common.utils.getTimer
import com.welnolix.feature.common.utils.singleDealGalleryItem
import com.welnolix.feature.common.utils.toSingleDealBadgeStripItem
import com.welnolix.feature.common.utils.toSingleDealPricesItem
import com.welnolix.feature.common.utils.toSingleDealQuantityItem
import com.welnolix.feature.common.utils.toSingleDealTimerItem
import com.welnolix.feature.common.utils.mappers.toConfigurableWidgetItem
import com.welnolix.models.category.ConfigurableProduct
import com.welnolix.models.category.Item
import com.welnolix.single_product.R

import kotlin.Pair

import kotlinx.coroutines.channels.trySendBlocking
import kotlinx.coroutines.flow.FlowCollector

internal class BindEventsPairCollector(
    private val flow: FlowCollector<StateOrEffect>,
    private val vm: SingleProductVM
) {
    suspend operator fun invoke(productPair: Pair<Item, ConfigurableProduct?>) {
        val widgetList = mutableListOf<BaseAdapterItem>()
        // Milliseconds left until the deal's timer ends
        val timer = getTimer(productPair.first.timeStamp) - System.currentTimeMillis()

        // The timer item is built before the status type is overwritten further down, and it
        // receives the view-state status holder itself rather than a snapshot of its value.
        flow.emit(
            TimerState(
                data = productPair.first.toSingleDealTimerItem(
                    vm.viewState.value.state.statusType,
                    48.dp
                )
            )
        )
        // trySendBlocking blocks the calling thread until the channel accepts the event or is
        // closed, instead of suspending like a normal send.
        vm.eventChannel.trySendBlocking(OnTimerUpdate(timer))

        flow.emit(TitleState(title = productPair.first.name))

        vm.parentProduct = productPair.first
        // Any typeId other than "configurable" counts as simple, so "simple" or an empty string
        // both make isSimpleProduct true.
        vm.isSimpleProduct =
            productPair.first.typeId != "configurable"
        vm.hasOptions =
            productPair.first.options.isNotEmpty()
        vm.parentConfigurableStatusType =
            vm.getInitialStatusType(productPair.first)
        // Copies the initial status into the shared view-state holder, which the gallery and badge
        // strip below receive.
        vm.viewState.value.state.statusType.value =
            vm.parentConfigurableStatusType

        widgetList.add(Spacer("TYPE_SPACER", 2, 2, 0.1.dp))

        // Clicks are disabled only when there is no configurable product and vm.statusType is
        // SoldOut or TimedOut. With a configurable product present the result is always false,
        // whatever the status.
        val forceDisabledClickAction =
            productPair.second == null && (vm.statusType.value == ProductStatusType.SoldOut || vm.statusType.value == ProductStatusType.TimedOut)
        flow.emit(
            ClicksState(
                disableClick = forceDisabledClickAction
            )
        )

        widgetList.add(
            productPair.first.singleDealGalleryItem(
                resources = vm.resources,
                statusType = vm.viewState.value.state.statusType,
                onGalleryClick = GalleryClickRef(vm)
            )
        )
        // The strip list is computed from the status value at this moment, while the holder itself
        // is also passed along with the discount.
        widgetList.add(
            BadgeStripItem(
                key = "BadgeStripWidget",
                stripList = productPair.first.toSingleDealBadgeStripItem(
                    vm.resources,
                    vm.sharedPrefsInteractor.getStockThreshold(),
                    vm.viewState.value.state.statusType.value
                ),
                vm.viewState.value.state.statusType,
                2,
                2,
                productPair.first.discount
            )
        )
        // The key joins the short description, the name and the current time, so every rebuild
        // produces a key that differs from the previous one.
        widgetList.add(
            SingleDealTextData(
                key = productPair.first.shortDescription
                    .plus(
                        other = productPair.first.name
                    )
                    .plus(
                        other = System.currentTimeMillis().toString()
                    ),
                title = productPair.first.name,
                description = productPair.first.shortDescription.clearHtmlTags()
            )
        )

        // A configurable product takes precedence and gets no callbacks. Otherwise the item's own
        // options produce an editable widget wired to the view-model callbacks. With neither, no
        // configurable widget is added. Both cases widen the widget to span 2.
        if (productPair.second != null) {
            widgetList.add(
                productPair.second!!.toConfigurableWidgetItem(
                    resource = vm.resources,
                    product = productPair.first,
                    mutableStateFlow = vm.statusType
                ).copy(span = 2, maxCurrentLineSpan = 2)
            )
        } else if (
            productPair.first.options.isNotEmpty()
        ) {
            widgetList.add(
                productPair.first.toConfigurableWidgetItem(
                    resource = vm.resources,
                    product = productPair.first,
                    mutableStateFlow = vm.statusType,
                    onValueChange = ValueChangeRef(vm),
                    onDobClick = DobClickRef(vm),
                    onTimeClick = TimeClickRef(vm),
                    onDateTimeClick = DateTimeClickRef(vm),
                    isEmpty = IsEmptyRef(vm)
                ).copy(span = 2, maxCurrentLineSpan = 2)
            )
        }

        // Kept in a variable because its price is reused in the analytics data below.
        val singleDealPricesItem = productPair.first.toSingleDealPricesItem(resources = vm.resources)
        widgetList.add(singleDealPricesItem)

        // Kept in a variable because its quantity value is read into the analytics data below,
        // before the user can change it.
        val singleDealQuantity = productPair.first.toSingleDealQuantityItem()
        widgetList.add(singleDealQuantity)

        // The two trailing 2s are passed positionally, matching the span values given elsewhere in
        // this list.
        widgetList.add(
            SingleDealBuyButtonItem(
                key = "TYPE_SINGLE_DEAL_BUY_BUTTON",
                text = vm.resources.getString(com.welnolix.compose.R.string.buy_now),
                onBuyClick = BuyClickRef(vm),
                onNotifyMeClick = NotifyMeClickRef(vm),
                2,
                2
            )
        )


        // Each optional text section is added only when its source text is non-empty, and the
        // sections appear in this fixed order. Each key has the current time appended.
        if (productPair.first.description.isNotEmpty()) {
            widgetList.add(
                SingleDealTextData(
                    key = productPair.first.description
                        .plus(
                            other = System.currentTimeMillis().toString()
                        ),
                    title = vm.resources.getString(R.string.details),
                    description = productPair.first.description.clearHtmlTags()
                )
            )
        }
        if (productPair.first.couponDescription.isNotEmpty()) {
            widgetList.add(
                SingleDealTextData(
                    key = productPair.first.couponDescription
                        .plus(
                            other = System.currentTimeMillis().toString()
                        ),
                    title = vm.resources.getString(R.string.coupon_information),
                    description = productPair.first.couponDescription.clearHtmlTags()
                )
            )
        }
        // The section appears if either date is set. The key concatenates both dates, so an empty
        // one simply contributes nothing.
        if (productPair.first.couponValidFrom.isNotEmpty() || productPair.first.couponValidTo.isNotEmpty()) {
            widgetList.add(
                SingleDealTextData(
                    key = productPair.first.couponValidFrom
                        .plus(
                            other = productPair.first.couponValidTo
                        )
                        .plus(
                            other = System.currentTimeMillis().toString()
                        ),
                    title = vm.resources.getString(R.string.coupon_can_be_used),
                    description = vm.getCouponValidDescription(productPair.first)
                )
            )
        }
        if (productPair.first.featuresSpecifications.isNotEmpty()) {
            widgetList.add(
                SingleDealTextData(
                    key = productPair.first.featuresSpecifications
                        .plus(
                            other = System.currentTimeMillis().toString()
                        ),
                    title = vm.resources.getString(R.string.features_specifications),
                    description = productPair.first.featuresSpecifications.clearHtmlTags()
                )
            )
        }

        // The map is added when either the location text or the coordinates are non-empty.
        // getCoordinatesUrl is therefore called even when the coordinates string is empty.
        if (productPair.first.couponLocation.isNotEmpty() || productPair.first.couponLocationCoordinates.isNotEmpty()) {
            productPair.first.run {
                widgetList.add(
                    SingleStaticMapData(
                        key = "TYPE_SINGLE_STATIC_MAP",
                        title = vm.resources.getString(R.string.locations),
                        description = couponLocation,
                        mapUrl = getCoordinatesUrl(couponLocationCoordinates),
                        coordinates = couponLocationCoordinates,
                        onMapClick = MapClickRef(vm)
                    )
                )
            }
        }
        if (productPair.first.whatIsInTheBox.isNotEmpty()) {
            widgetList.add(
                SingleDealTextData(
                    key = productPair.first.whatIsInTheBox
                        .plus(
                            other = System.currentTimeMillis().toString()
                        ),
                    title = vm.resources.getString(R.string.what_is_in_the_box),
                    description = productPair.first.whatIsInTheBox.clearHtmlTags()
                )
            )
        }
        // The cleaned warranty duration is inserted into the warranty_place_holder format string
        // rather than shown raw.
        if (productPair.first.warrantyDuration.isNotEmpty()) {
            widgetList.add(
                SingleDealTextData(
                    key = productPair.first.warrantyDuration
                        .plus(
                            other = System.currentTimeMillis().toString()
                        ),
                    title = vm.resources.getString(R.string.warranty),
                    description = vm.resources.getString(
                        R.string.warranty_place_holder, productPair.first.warrantyDuration.clearHtmlTags()
                    )
                )
            )
        }
        // The need-help block is always appended, making it the last widget in the list.
        widgetList.add(
            getNeedHelpData(vm.resources, 8.dp)
        )

        // The share URL replaces "LANGUAGE_STUB" in the base URL with the saved EXTRA_LOCALE
        // value, falling back to "ar", then appends the urlKey and ".html". For example, a base of
        // "base/LANGUAGE_STUB/" with locale "en" and urlKey "shoe" gives "base/en/shoe.html".
        flow.emit(
            ShareLink(
                sharedUrl = vm.buildConfigs.webViewBaseUrl
                    .replace(
                        "LANGUAGE_STUB",
                        vm.sharedPrefsInteractor.getString(
                            "EXTRA_LOCALE",
                            "ar"
                        )
                    )
                    .plus(productPair.first.urlKey)
                    .plus(".html"), isShareVisible = true
            )
        )

        // Analytics data is stored on the view model; the numeric id is converted to a string, and
        // the price is parsed from the prices item.
        vm.analyticsProductData = AnalyticsProductData(
            sku = productPair.first.sku,
            id = productPair.first.id.toString(),
            name = productPair.first.name,
            price = singleDealPricesItem.price.priceToDouble(vm.resources),
            quantity = singleDealQuantity.quantity.value,
            categories = productPair.first.categories
        )
        // Runs only after analyticsProductData has been assigned, and receives the view model.
        logAnalytics(ViewItemAnalytics(vm))

        // The finished list is emitted once, after every widget has been added; nothing is
        // appended to it afterwards here.
        flow.emit(
            WidgetList(
                list = widgetList
            )
        )

        // The buy button is made visible only after the widget list has been emitted.
        flow.emit(
            BuyButtonState(isVisible = true)
        )
        // Uses the same remaining time that was sent with OnTimerUpdate, since it was computed
        // once. For example, if the deal ends 60000 ms after the start of this call, both receive
        // 60000 even though some time has passed in between.
        vm.startTimer(timer)
    }
}
