/*
 * Provides the ContentResolver of the Koin-registered Android context, so classes can query
 * content providers without holding a Context themselves.
 */
package com.peltatro.app

import android.content.ContentResolver
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object ContentResolverDefinition : Function2<Scope, ParametersHolder, ContentResolver> {
    override fun invoke(scope: Scope, params: ParametersHolder): ContentResolver {
        return scope.androidContext().contentResolver
    }
}
