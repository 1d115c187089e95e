/*
 * Creates the local asset reader by passing the Koin Android context to LocalAssetReaderImpl as
 * its only argument; androidContext() throws if Koin has none.
 */
package com.peltatro.app

import com.welnolix.api.local_asset_reader.LocalAssetReader
import com.welnolix.api.local_asset_reader.LocalAssetReaderImpl
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object LocalAssetReaderDefinition : Function2<Scope, ParametersHolder, LocalAssetReader> {
    override fun invoke(scope: Scope, params: ParametersHolder): LocalAssetReader {
        return LocalAssetReaderImpl(
            context = scope.androidContext()
        )
    }
}
