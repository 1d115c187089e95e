package com.welnolix.api.local_asset_reader

import android.content.Context
import com.welnolix.api.services.provideGson

/**
 * Reads a JSON file of the app's assets with the same Gson set-up as the REST calls. A missing
 * file or bad JSON throws; an empty file gives null (an empty list).
 */
class LocalAssetReaderImpl(val context: Context) : LocalAssetReader {

    override fun <T> readLocalAsset(fileName: String, type: Class<T>): T? =
        context.assets.open(fileName).bufferedReader().use { provideGson().fromJson(it, type) }

    override fun <T> readLocalAssetList(fileName: String, clazz: Class<Array<T>>): List<T?> =
        readLocalAsset(fileName, clazz)?.toList() ?: emptyList()
}
