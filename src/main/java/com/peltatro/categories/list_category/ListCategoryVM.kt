/*
 * Drives a category grid screen through one event channel. InitData, queued at construction and on
 * refresh, makes bindEvents request categories from the interactor. The children of the returned
 * category become list items behind a leading spacer and are emitted as WidgetList, which reduce
 * copies into the state's items. Each item carries onItemClick, which queues OnItemClick.
 * bindEvents resolves that key against the current items and emits a navigation effect carrying
 * the item's title and id.
 */
package com.peltatro.categories.list_category

import android.os.Bundle
import androidx.compose.ui.unit.dp
import com.welnolix.arthas.compose.NavControllerType
import com.welnolix.arthas.compose.NavigationTo
import com.welnolix.arthas.view_model.Event
import com.welnolix.arthas.view_model.InitData
import com.welnolix.arthas.view_model.State
import com.welnolix.arthas.view_model.StateOrEffect
import com.welnolix.arthas.view_model.ViewState
import com.welnolix.categories.R
import com.welnolix.compose.adapter.BaseAdapterItem
import com.welnolix.compose.adapter.Spacer
import com.welnolix.compose.list_categories.ListCategoryWidgetItem
import com.welnolix.compose.toolbar.BASE_TOOLBAR_HEIGHT
import com.welnolix.compose.toolbar.BaseToolbarItem
import com.welnolix.feature.common.base.adapter_view_model.BaseWidgetViewModel
import com.welnolix.interactors.category.CategoryInteractor
import com.welnolix.models.category.Category
import kotlinx.coroutines.channels.trySendBlocking
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf

class ListCategoryVM(
    bundle: Bundle,
    val interactor: CategoryInteractor,
) : BaseWidgetViewModel<ListCategoryViewState>(bundle) {
    init {
        // Queues the first load at construction, so the list fills without the screen sending any
        // event.
        eventChannel.trySendBlocking(InitData)
    }

    /**
     * Replaces only the items, keeping the toolbar item and maxSpan from the current state.
     */
    override fun viewStateCopy(item: List<BaseAdapterItem>): ListCategoryViewState {
        return viewState.value.state.copy(items = item)
    }

    /**
     * Starts with the toolbar title and an empty item list, so nothing shows until the first
     * WidgetList is reduced.
     */
    override fun setInitialState(): ViewState<ListCategoryViewState> {
        val toolbarItem = BaseToolbarItem(
            title = resources.getString(R.string.shop_by_category)
        )
        val state = ListCategoryViewState(
            toolbarItem = toolbarItem,
            items = mutableListOf()
        )
        return ViewState(
            state = state,
            toolbarHeight = BASE_TOOLBAR_HEIGHT
        )
    }

    /**
     * Only WidgetList changes the state, by swapping in its list; any other state returns the view
     * state unchanged.
     */
    override fun reduce(viewState: ViewState<ListCategoryViewState>, state: State): ViewState<ListCategoryViewState> {
        return when (state) {
            is WidgetList -> viewState.copy(
                state = viewState.state.copy(items = state.list)
            )

            else -> viewState
        }
    }

    override suspend fun bindEvents(event: Event): Flow<StateOrEffect> {
        return when (event) {
            is InitData -> flow {
                // A null result from the interactor is replaced by a flow of one null, so the
                // request always yields a flow.
                handleRequest(
                    request = {
                        interactor.getCategories(true) ?: flowOf(null)
                    },
                    onSuccess = { category: Category? ->
                        val listCategoryWidgetItems = mutableListOf<BaseAdapterItem>()
                        listCategoryWidgetItems.add(
                            Spacer("TYPE_SPACER", 3, 3, 0.1.dp)
                        )
                        
                        listCategoryWidgetItems.addAll(category?.childrenData?.map {
                            // Each child becomes one item keyed by its id as text, which
                            // OnItemClick later matches; a missing image becomes an empty string.
                            // With a null category or no children, only the spacer is emitted.
                            ListCategoryWidgetItem(
                                it.id.toString(),
                                1,
                                3,
                                it.name,
                                it.categoryImage ?: "",
                                it.id,
                                ::onItemClick
                            )
                        } ?: listOf())
                        emit(WidgetList(list = listCategoryWidgetItems))
                    },
                    onError = { exception -> exception.layout() }
                )
            }

            is OnItemClick -> flow {
                // Looks up the clicked item in the state at the moment the event is handled, by
                // the key built from the category id.
                val item = viewState.value.state.items
                    .firstOrNull { it.key == event.key } as ListCategoryWidgetItem

                // The title and id are passed to the next screen under these two keys.
                val bundle = Bundle().apply {
                    putString("EXTRA_TITLE", item.title)
                    putInt("EXTRA_ID", item.id)
                }
                val navigation = NavigationTo(
                    bundle = bundle,
                    destination = "CategoriesScreen",
                    navControllerType = NavControllerType.Bottom
                )
                emit(navigation)
            }

            else -> super.bindEvents(event)
        }
    }

    /**
     * Passed to every item as a function reference; it queues OnItemClick instead of navigating
     * directly, so clicks go through bindEvents in channel order.
     */
    fun onItemClick(key: String) {
        eventChannel.trySendBlocking(OnItemClick(key))
    }

    /**
     * Refresh repeats the initial load, replacing the whole item list.
     */
    override suspend fun onRefresh() {
        eventChannel.trySendBlocking(InitData)
    }
}
