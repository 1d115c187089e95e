/*
 * Delegates local JSON reads straight to a LocalAssetReader, adding no caching or error handling
 * of its own.
 */
package com.welnolix.interactors

import com.welnolix.api.local_asset_reader.LocalAssetReader

class LocalReaderInteractorImpl(val localAssetReader: LocalAssetReader) :
    LocalReaderInteractor {

    override fun <T> getLocalJson(fileName: String, clazz: Class<T>): T? {
        return localAssetReader.readLocalAsset(fileName, clazz)
    }
}
