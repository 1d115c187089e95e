/*
 * Parses a named local asset file into one object or a list; the constants name dummy
 * measurement-event JSON responses.
 */
package com.welnolix.api.local_asset_reader

interface LocalAssetReader {

    fun <T> readLocalAsset(fileName: String, type: Class<T>): T?

    fun <T> readLocalAssetList(fileName: String, clazz: Class<Array<T>>): List<T?>
}

const val DUMMY_ACTIVE_MEASUREMENT_EVENT = "ActiveMeasurementEventDummyResponse.json"
const val DUMMY_ALL_MEASUREMENT_EVENT = "AllMeasurementEventDummyResponse.json"
