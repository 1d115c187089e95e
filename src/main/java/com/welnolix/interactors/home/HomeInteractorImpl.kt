/*
 * Loads the home page description and the product lists shown by its widgets. getHomeData picks a
 * home id from the stored locale and fetches it through the REST interface. getProducts turns each
 * widget request into three item flows (category, SKU list, main products) and merges them into
 * one WidgetsProducts per widget. It then combines all widgets and emits their results as a single
 * list. getBaseParams supplies the page size and sort parameters that all three requests share.
 */
package com.welnolix.interactors.home

import com.welnolix.RestInterface
import com.welnolix.extensions.flowDiffer
import com.welnolix.interactors.category.CategoryInteractor
import com.welnolix.interactors.product.ProductInteractor
import com.welnolix.interactors.product.generateBaseMainProductParams
import com.welnolix.interactors.sharefPreferences.SharedPrefsInteractor
import com.welnolix.models.category.Item
import com.welnolix.models.HomeData
import com.welnolix.models.cms.SORT_BY_POSITION
import com.welnolix.models.cms.sortList
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.single

class HomeInteractorImpl(
    val restInterface: RestInterface,
    val productInteractor: ProductInteractor,
    val categoryInteractor: CategoryInteractor,
    val sharedPrefsInteractor: SharedPrefsInteractor
) : HomeInteractor {

    override suspend fun getHomeData(): HomeData? {
        // The stored locale defaults to "ar", which maps to AR_HOME_ID. Any other value, such as
        // "en", maps to EN_HOME_ID, and a null result also falls back to EN_HOME_ID.
        val id = sharedPrefsInteractor.getString("EXTRA_LOCALE", "ar")?.let {
            when (it) {
                "ar" -> AR_HOME_ID
                else -> EN_HOME_ID
            }
        } ?: EN_HOME_ID

        return restInterface.getHome(id)
    }

    override suspend fun getProducts(
        list: List<HomeRequests>
    ): Flow<List<WidgetsProducts>> {
        return flow {
            val flows = arrayListOf<Flow<WidgetsProducts>>()

            // Each request adds exactly one flow, in list order, so the emitted list follows the
            // order of the requests.
            list.forEach { data ->

                val categoryFlow = data.categoryRequest?.let { rd ->
                    flowDiffer {
                        // Category requests always ask for the first page and pass the category id
                        // as a string.
                        categoryInteractor.getProducts(
                            categoryId = rd.categoryId.toString(),
                            currentPage = 1,
                            params = getBaseParams(rd.pageSize, rd.sort).toMutableMap()
                        )
                    }
                        .map { it?.items.orEmpty() }
                } ?: flowDiffer<List<Item>> {
                    // An absent category request still yields an empty source, so the combine
                    // below always has three inputs.
                    emptyList<Item>()
                }


                val productsFlow = data.productRequest?.let { rd ->
                    flowDiffer {
                        productInteractor.getProducts(
                            sku = rd.skus,
                            params = getBaseParams(rd.pageSize, rd.sort),
                            currentPage = 1
                        )
                    }
                        .map { it?.items.orEmpty() }
                } ?: flowDiffer<List<Item>> {
                    emptyList<Item>()
                }

                val mainFlow = data.mainProductRequest?.let { rd ->
                    flowDiffer {
                        // The base page size and sort entries are added after the main product
                        // params, so they overwrite any keys the two maps share.
                        val params =
                            generateBaseMainProductParams(rd.skus, 1)
                                .toMutableMap()
                                .apply {
                                    putAll(getBaseParams(rd.pageSize, rd.sort))
                                }

                        productInteractor.getProducts(
                            sku = rd.skus,
                            params = params,
                            currentPage = 1,
                            useExtendedParams = false
                        )
                    }.map { it?.items.orEmpty() }
                } ?: flowDiffer<List<Item>> {
                    emptyList<Item>()
                }


                // The items are concatenated with category items first, then SKU items, then main
                // product items, all under the request's widget id.
                flows.add(
                    combine(categoryFlow, productsFlow, mainFlow) { items, items2, items3 ->
                        WidgetsProducts(
                            data.widgetId,
                            products = (items + items2 + items3).toList()
                        )
                    }
                )

            }

            // The emit here targets the outer flow's collector, and single collects the combined
            // flow until it completes.
            combine(flows) {
                emit(it.toList())
            }.single()
        }
    }

    internal fun getBaseParams(
        size: Int,
        sort: String
    ): Map<String, String> {
        val params = mutableMapOf<String, String>()
        params["searchCriteria[pageSize]"] = size.toString()

        // An unknown sort name falls back to SORT_BY_POSITION's parameters. If several entries
        // match, the first one in sortList is used.
        val sortParams = sortList.find { it.first == sort }?.second ?: SORT_BY_POSITION.second
        params.putAll(sortParams)
        return params
    }


    companion object {
        private const val EN_HOME_ID = 2
        private const val AR_HOME_ID = 8
    }
}
