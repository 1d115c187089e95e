/*
 * Renders one row of a widget-driven Compose list by checking the runtime type of the item and
 * drawing the matching widget. Each widget gets the row's position where it takes one, plus
 * function references to the shared view model, so user actions flow back to that view model's
 * handlers. The view model is the only state shared across branches. Item types with no branch
 * here produce no UI.
 */
package com.welnolix.feature.common.base.adapter_view_model

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import com.welnolix.compose.adapter.BaseAdapterItem
import com.welnolix.compose.adapter.Spacer
import com.welnolix.compose.badge_strip.BadgeStripItem
import com.welnolix.compose.badge_strip.BadgeStripWidget
import com.welnolix.compose.banners.BannerData
import com.welnolix.compose.banners.BannerWidget
import com.welnolix.compose.column.ColumnData
import com.welnolix.compose.column.ColumnWidget
import com.welnolix.compose.list_categories.ListCategoryWidgetItem
import com.welnolix.compose.list_categories.ListCategoryWidget
import com.welnolix.compose.loader.LoaderItem
import com.welnolix.compose.loader.LoaderWidget
import com.welnolix.compose.main_deal.MainDealData
import com.welnolix.compose.main_deal.MainDealWidget
import com.welnolix.compose.navigation_widget.NavigationWidgetData
import com.welnolix.compose.navigation_widget.NavigationWidget
import com.welnolix.compose.need_help.NeedHelpData
import com.welnolix.compose.need_help.NeedHelpWidget
import com.welnolix.compose.plain_text.PlainTextWidgetItem
import com.welnolix.compose.plain_text.PlainTextWidget
import com.welnolix.compose.product_slider.ProductSliderData
import com.welnolix.compose.product_slider.ProductStatusType
import com.welnolix.compose.product_slider.ProductSliderWidget
import com.welnolix.compose.section_title.SectionTitleData
import com.welnolix.compose.section_title.SectionTitleWidget
import com.welnolix.compose.single_product.SingleProductData
import com.welnolix.compose.single_product.SingleProductWidget
import com.welnolix.compose.sort.SortFilterData
import com.welnolix.compose.sort.SortWidget
import com.welnolix.compose.ugly_button.UglyButtonItem
import com.welnolix.compose.ugly_button.UglyButtonWidget
import kotlinx.coroutines.flow.MutableStateFlow

const val TYPE_SPACER = "TYPE_SPACER"

/**
 * The type parameter lets any view model subclass with its own view state reuse this single
 * dispatcher; only the handler methods of BaseWidgetAdapterViewModel are called.
 */
@Composable
fun <VS : AdapterViewState> BaseComposeAdapter(
    position: Int,
    item: BaseAdapterItem,
    viewModel: BaseWidgetAdapterViewModel<VS>,
) {
    // Branches are tested top to bottom and the first match wins, so an item that matches two
    // branches uses the earlier one. With no else branch, an unmatched item emits nothing. The
    // first branch names the Compose Spacer in full because the imported Spacer is the item class.
    when (item) {
        is Spacer -> androidx.compose.foundation.layout.Spacer(
            modifier = Modifier
                .height(item.height)
                .fillMaxWidth()
        )

        is UglyButtonItem -> {
            UglyButtonWidget(item = item)
        }

        is PlainTextWidgetItem -> {
            PlainTextWidget(item = item)
        }

        is ProductSliderData -> {
            // Product sliders receive the full set of purchase callbacks: buy, animated button,
            // notify-me and the bottom sheet for configurable products. SingleProductWidget and
            // MainDealWidget receive the same handlers.
            ProductSliderWidget(
                position = position,
                data = item,
                onHeaderClick = viewModel::onHeaderClick,
                onItemClick = viewModel::onItemClick,
                triggerBottomSheet = viewModel::onConfigurableProductClick,
                onBuyButtonClick = viewModel::onAddToCart,
                animatedButtonClick = viewModel::animatedButtonClick,
                onNotifyMeClick = viewModel::onNotifyMe
            )
        }

        is BadgeStripItem -> {
            // Generic types are erased at runtime, so the cast only checks that statusType is a
            // MutableStateFlow. A flow holding some other value type would fail later, when a
            // value is read as ProductStatusType. @Suppress only silences the compiler warning.
            BadgeStripWidget(
                stripList = item.stripList,
                statusType = @Suppress("UNCHECKED_CAST") (item.statusType as MutableStateFlow<ProductStatusType?>)
            )
        }

        is SortFilterData -> {
            SortWidget(
                data = item,
                triggerBottomSheet = viewModel::onSortClick
            )
        }

        is ColumnData -> {
            // Column and banner rows forward taps to the same onItemClick handler as product rows,
            // tagged with the row position.
            ColumnWidget(
                position = position,
                data = item,
                onItemClick = viewModel::onItemClick
            )
        }

        is BannerData -> {
            BannerWidget(
                position = position,
                data = item,
                onItemClick = viewModel::onItemClick
            )
        }

        is NavigationWidgetData -> {
            // The row position goes in as sliderPosition. Both item taps and header taps are
            // routed to viewModel.onHeaderClick, so the two reach the view model through one
            // handler.
            NavigationWidget(
                sliderPosition = position,
                uiData = item,
                imageShape = MaterialTheme.shapes.medium,
                onItemClick = viewModel::onHeaderClick,
                onHeaderClick = viewModel::onHeaderClick
            )
        }

        is SingleProductData -> {
            SingleProductWidget(
                position = position,
                data = item,
                onItemClick = viewModel::onItemClick,
                onBuyButtonClick = viewModel::onAddToCart,
                animatedButtonClick = viewModel::animatedButtonClick,
                onNotifyMeClick = viewModel::onNotifyMe,
                triggerBottomSheet = viewModel::onConfigurableProductClick
            )
        }

        is MainDealData -> {
            // Main deals take every purchase callback, and they are the only branch that wires
            // onGalleryClick.
            MainDealWidget(
                position = position,
                data = item,
                triggerBottomSheet = viewModel::onConfigurableProductClick,
                animatedButtonClick = viewModel::animatedButtonClick,
                onItemClick = viewModel::onItemClick,
                onBuyButtonClick = viewModel::onAddToCart,
                onNotifyMeClick = viewModel::onNotifyMe,
                onGalleryClick = viewModel::onGalleryClick
            )
        }

        is SectionTitleData -> {
            SectionTitleWidget(
                data = item,
                position = position,
                onHeaderClick = viewModel::onHeaderClick
            )
        }

        is NeedHelpData -> {
            // The need-help widget gets no position and reports only through onNeedHelpClick.
            NeedHelpWidget(
                data = item,
                triggerBottomSheet = viewModel::onNeedHelpClick
            )
        }

        is ListCategoryWidgetItem -> {
            // List categories and plain text widgets are given no view model callbacks, so nothing
            // in these rows reaches the view model from here.
            ListCategoryWidget(item = item)
        }

        is LoaderItem -> {
            // LoaderWidget takes no arguments; the LoaderItem only selects this branch.
            LoaderWidget()
        }
    }
}
