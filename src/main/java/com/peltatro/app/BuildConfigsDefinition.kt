/*
 * Builds the BuildConfigs value for Koin from two compile-time BuildConfig constants, without
 * reading the scope or parameters.
 */
package com.peltatro.app

import com.welnolix.feature.common.build_configs.BuildConfigs
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object BuildConfigsDefinition : Function2<Scope, ParametersHolder, BuildConfigs> {
    override fun invoke(module: Scope, params: ParametersHolder): BuildConfigs {
        val baseApiURLShallow = BuildConfig.API_URL
        val baseAPIURL = BuildConfig.WEB_VIEW_BASE_URL

        // baseUrl receives API_URL and webViewBaseUrl receives WEB_VIEW_BASE_URL, whatever the
        // local names suggest.
        return BuildConfigs(baseUrl = baseApiURLShallow, webViewBaseUrl = baseAPIURL)
    }
}
