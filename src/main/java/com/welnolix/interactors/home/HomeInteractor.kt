/*
 * Contract for loading home screen data and a flow of per-widget product lists.
 */
package com.welnolix.interactors.home

import com.welnolix.models.HomeData
import kotlinx.coroutines.flow.Flow

interface HomeInteractor {

    suspend fun getHomeData(): HomeData?

    suspend fun getProducts(requests: List<HomeRequests>): Flow<List<WidgetsProducts>>?
}
