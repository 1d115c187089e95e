/*
 * Turns a category-navigation click on a list item into a navigation to the categories screen,
 * emitted on the given collector. The clicked item is looked up by its position in the view
 * model's current state, and its type decides which category ID and title go into the bundle. A
 * navigation widget yields its parent category when the click has no slider position, or the
 * clicked slider entry otherwise; a product slider yields its header's category.
 */
package com.welnolix.feature.common.base.adapter_view_model

import android.os.Bundle

import com.welnolix.arthas.compose.NavControllerType
import com.welnolix.arthas.compose.NavigationTo
import com.welnolix.arthas.view_model.Event
import com.welnolix.arthas.view_model.StateOrEffect
import com.welnolix.compose.navigation_widget.NavigationWidgetData
import com.welnolix.compose.product_slider.ProductSliderData

import kotlinx.coroutines.flow.FlowCollector

@Suppress("FunctionNaming")
internal class CategoryNavigationEffect<VS : AdapterViewState>(
    private val viewModel: BaseWidgetAdapterViewModel<VS>,
    private val event: Event,
) {
    suspend operator fun invoke(
        collector: FlowCollector<StateOrEffect>
    ) {
        // The event must be a CategoryNavigationClick, otherwise the cast throws
        // ClassCastException.
        val clickData = (event as CategoryNavigationClick).clickData
        // The position must be a valid index into the current items, or the list access throws.
        val item = viewModel.viewState.value.state.items[clickData.positionInLazyColumn]
        // Any item type other than the two below emits nothing.
        when (item) {
            is NavigationWidgetData -> {
                if (clickData.positionInSlider == null) {
                    val bundle = Bundle()
                    bundle.putInt("EXTRA_ID", item.parentCategoryId)
                    bundle.putString("EXTRA_TITLE", item.header?.label.orEmpty())
                    collector.emit(
                        NavigationTo(
                            "CategoriesScreen",
                            bundle,
                            NavControllerType.Bottom,
                        ),
                    )
                } else {

                    // The slider position must index into item.list; for example, position 2 takes
                    // the id and label of item.list[2].
                    val item = item.list[clickData.positionInSlider!!]
                    val bundle = Bundle()
                    bundle.putInt("EXTRA_ID", item.id)
                    bundle.putString("EXTRA_TITLE", item.label)
                    collector.emit(
                        NavigationTo(
                            "CategoriesScreen",
                            bundle,
                            NavControllerType.Bottom,
                        ),
                    )
                }
            }
            is ProductSliderData -> {
                val bundle = Bundle()
                // The header must be non-null here, or the !! throws before the title line's
                // empty-string fallback is reached.
                bundle.putInt("EXTRA_ID", item.header!!.categoryId)
                bundle.putString("EXTRA_TITLE", item.header?.label.orEmpty())
                collector.emit(
                    NavigationTo(
                        "CategoriesScreen",
                        bundle,
                        NavControllerType.Bottom,
                    ),
                )
            }
        }
    }
}
