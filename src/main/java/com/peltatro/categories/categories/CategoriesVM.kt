/*
 * Drives a category browsing screen: it loads the category tree, locates the requested category
 * and renders either a tabbed pager of its subcategories or a single page for a category without
 * children. Loading starts from an InitData event queued at construction and again on refresh;
 * bindEvents turns it into toolbar, empty, pager or single-parent states, which reduce folds into
 * CategoriesViewState. Page selections go through a private shared flow that is debounced before
 * reaching the base channel, so rapid swipes forward only the last one.
 */
package com.peltatro.categories.categories

import android.os.Bundle
import androidx.lifecycle.viewModelScope
import com.welnolix.arthas.compose.EmptyState
import com.welnolix.arthas.extensions.getBundle
import com.welnolix.arthas.view_model.Event
import com.welnolix.arthas.view_model.InitData
import com.welnolix.arthas.view_model.State
import com.welnolix.arthas.view_model.StateOrEffect
import com.welnolix.arthas.view_model.ViewState
import com.welnolix.categories.R
import com.welnolix.common.compose.pager.PagerData
import com.welnolix.common.compose.pager.PagerItem
import com.welnolix.compose.toolbar.BASE_TOOLBAR_HEIGHT
import com.welnolix.compose.toolbar.BaseToolbarItem
import com.welnolix.feature.common.base.adapter_view_model.BaseCommonEventViewModel
import com.welnolix.feature.common.managers.CartManager
import com.welnolix.interactors.category.CategoryInteractor
import com.welnolix.models.category.Category
import com.peltatro.categories.single_category.PagerActions
import com.peltatro.categories.single_category.SelectedPage
import kotlinx.coroutines.FlowPreview
import kotlinx.coroutines.channels.trySendBlocking
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.launch

@FlowPreview
class CategoriesVM(
    bundle: Bundle,
    val interactor: CategoryInteractor,
    val cartManager: CartManager
) :
    BaseCommonEventViewModel<CategoriesViewState>(bundle) {

    /**
     * Has no replay or buffer, so emits made before the collector in init subscribes are dropped.
     */
    private val _baseCommonEventChannel: MutableSharedFlow<Event> = MutableSharedFlow()
    private val baseCommonEventChannel: SharedFlow<Event> =
        _baseCommonEventChannel.asSharedFlow()

    init {
        viewModelScope.launch {
            // With debounce plus collectLatest, selections less than 300 ms apart collapse into
            // the last one; only SelectedPage is forwarded and other event types are ignored.
            baseCommonEventChannel.debounce(DEBOUNCE_DELAY_MILLIS).collectLatest { event ->
                when (event) {
                    is SelectedPage -> baseChannel.sendEvent(event)
                }
            }
        }
        // Queued after the collector is launched, so the first bindEvents call always handles
        // InitData.
        eventChannel.trySendBlocking(InitData)
    }

    /**
     * Builds the tabs recursively: each category with children contributes an "All" tab for
     * itself, followed by one tab per child carrying that child's own nested tabs. A category
     * without children adds nothing, so a leaf yields an empty list.
     */
    private fun createPagerItemList(
        mainCategory: Category,
        pagerItemList: MutableList<PagerItem>,
        preselectList: List<Int>
    ): List<PagerItem> {
        if (mainCategory.childrenData.isNotEmpty()) {
            // The key is the id followed by the digit 0, so id 12 gives "120".
            val bundle = getBundle("${mainCategory.id}" + 0)
            bundle.putString("EXTRA_ID", "${mainCategory.id}")
            bundle.putString("EXTRA_TITLE", mainCategory.name)
            // The flag depends on the category whose children are being listed, so when that
            // category is 3 its "All" tab and all its direct children get true, while deeper
            // levels check their own parent.
            bundle.putBoolean("EXTRA_USE_FULL_WIDTH_WIDGET", mainCategory.id == COUPON_ID)
            pagerItemList.add(
                PagerItem(
                    bundle = bundle,
                    tabTitle = resources.getString(R.string.all),
                    iconUrl = mainCategory.categoryImage ?: "",
                    id = mainCategory.id,
                    isSelected = preselectList.firstOrNull { it == mainCategory.id } != null
                )
            )
            mainCategory.childrenData.forEachIndexed { index, category ->
                val bundle = getBundle("" + category.id + index)
                bundle.putString("EXTRA_ID", "${category.id}")
                bundle.putString("EXTRA_TITLE", category.name)
                bundle.putBoolean("EXTRA_USE_FULL_WIDTH_WIDGET", mainCategory.id == COUPON_ID)
                pagerItemList.add(
                    PagerItem(
                        bundle = bundle,
                        tabTitle = category.name,
                        items = createPagerItemList(category, mutableListOf(), preselectList),
                        iconUrl = category.categoryImage ?: "",
                        id = category.id,
                        isSelected = preselectList.firstOrNull { it == category.id } != null
                    )
                )
            }
        }
        return pagerItemList
    }

    override suspend fun bindEvents(event: Event): Flow<StateOrEffect> {
        return when (event) {
            is InitData -> flow {
                // Refreshes the cart count before the toolbar is shown and the categories are
                // requested.
                cartManager.updateCartNumber()
                // Shows the title passed to the screen at once, before the request finishes.
                emit(Toolbar(BaseToolbarItem(screenBundle.getString("EXTRA_TITLE", ""), ::onBackClick, true)))
                handleRequest(
                    request = {
                        interactor.getCategories(true) ?: flowOf(null)
                    },
                    onSuccess = { categories ->
                        val tree =
                            findPathToCategory(categories, screenBundle.getInt("EXTRA_ID", -1), emptyList())

                        // The second element of the path is the top-level child shown by this screen
                        val parentCategory = categories?.childrenData?.firstOrNull { category ->
                            category.id == if ((tree?.size ?: 0) >= 2) tree?.get(1) else -1
                        }
                        if (tree.isNullOrEmpty() || parentCategory == null) {
                            // Shown when the requested id is missing from the tree or has no
                            // top-level ancestor.
                            emit(
                                EmptyState(
                                    isVisible = true,
                                    title = "",
                                    description = R.string.empty_category_screen
                                )
                            )
                        } else {
                            screenBundle.putString("EXTRA_TITLE", parentCategory.name)
                            emit(
                                Toolbar(
                                    BaseToolbarItem(
                                        parentCategory.name,
                                        ::onBackClick,
                                        true
                                    )
                                )
                            )
                            val itemList =
                                createPagerItemList(parentCategory, mutableListOf(), tree)
                            // Empty only when the parent category has no children, because a
                            // parent with children always gets at least its "All" tab.
                            if (itemList.isEmpty()) {
                                // Reuses the bundle created in setInitialState and changes it in
                                // place, so the ID put there is kept.
                                val singleParentBundle =
                                    viewState.value.state.singleParentScreen.bundle
                                singleParentBundle.putBoolean("EXTRA_SINGLE_PAGER", true)
                                singleParentBundle.putString(
                                    "EXTRA_TITLE",
                                    screenBundle.getString("EXTRA_TITLE", "")
                                )
                                singleParentBundle.putBoolean(
                                    "EXTRA_USE_FULL_WIDTH_WIDGET",
                                    parentCategory.id == COUPON_ID
                                )
                                emit(SingleParentState(true, singleParentBundle))
                            } else {
                                emit(PagerWidgets(PagerData(items = itemList)))
                            }
                        }
                    },
                    onError = {
                        it.layout()
                    }
                )
            }
            else -> super.bindEvents(event)
        }
    }

    override suspend fun onRefresh() {
        // Replays the full InitData load, including the cart refresh and the request.
        eventChannel.trySendBlocking(InitData)
    }

    override fun reduce(
        viewState: ViewState<CategoriesViewState>,
        state: State
    ): ViewState<CategoriesViewState> {
        // Each branch replaces just one field of CategoriesViewState; unknown states go to the
        // base reducer.
        return when (state) {
            is Toolbar -> {
                viewState.copy(
                    state = viewState.state.copy(
                        toolbarItem = state.item
                    )
                )
            }
            is SingleParentState -> {
                viewState.copy(
                    state = viewState.state.copy(
                        singleParentScreen = viewState.state.singleParentScreen.copy(state.isVisible, state.bundle)
                    )
                )
            }
            is PagerWidgets -> {
                viewState.copy(
                    state = viewState.state.copy(pagerData = state.pagerData)
                )
            }
            else -> super.reduce(viewState, state)
        }
    }

    override fun setInitialState(): ViewState<CategoriesViewState> {
        // Bundle.getInt returns 0 when EXTRA_ID is missing, so the key and ID become "0" in that
        // case.
        val singleParentBundle = getBundle(screenBundle.getInt("EXTRA_ID").toString())
        singleParentBundle.putString("EXTRA_ID", screenBundle.getInt("EXTRA_ID").toString())
        singleParentBundle.putString("EXTRA_TITLE", screenBundle.getString("EXTRA_TITLE",""))
        // The single-parent page starts hidden and the pager starts empty until the first load
        // replaces them.
        return ViewState(
            CategoriesViewState(
                BaseToolbarItem(""),
                PagerData(mutableListOf()),
                SingleParentScreen(
                    false,
                    singleParentBundle
                )
            ),
            toolbarHeight = BASE_TOOLBAR_HEIGHT
        )
    }

    fun onPageSelected(bundle: Bundle) {
        viewModelScope.launch {
            // Sent immediately on each selection, while the SelectedPage that follows is delayed
            // by the debounce in init.
            baseChannel.sendEvent(PagerActions(true))
            _baseCommonEventChannel.emit(SelectedPage(bundle))
        }
    }

    private companion object {
        /**
         * Shortest quiet gap, in milliseconds, before a selected page is forwarded.
         */
        const val DEBOUNCE_DELAY_MILLIS = 300L
        /**
         * The category id whose tabs use the full-width widget.
         */
        const val COUPON_ID = 3
    }
}
