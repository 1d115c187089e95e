/*
 * Resolves a CartManager from Koin on each invocation. It uses the component's own scope when the
 * component is a KoinScopeComponent, otherwise the root scope, and passes the qualifier and
 * parameters on to Koin's get.
 */
@file:OptIn(KoinInternalApi::class)

package com.welnolix.feature.common.base.adapter_view_model

import com.welnolix.feature.common.managers.CartManager
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class CartManagerInjection(
  private val component: KoinComponent,
  private val qualifier: Qualifier?,
  private val parameters: (() -> ParametersHolder)?
) : Function0<CartManager> {

  override fun invoke(): CartManager {
    return (if (component is KoinScopeComponent) {
      component.scope
    } else {
      component.getKoin().scopeRegistry.rootScope
    }).get<CartManager>(clazz = CartManager::class, qualifier, parameters)
  }
}
