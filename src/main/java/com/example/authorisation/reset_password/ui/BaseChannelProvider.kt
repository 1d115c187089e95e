/*
 * Builds a lazy factory that resolves a BaseChannel from the given Koin scope, using the qualifier
 * and parameters, on each call.
 */
package com.example.authorisation.reset_password.ui

import com.welnolix.arthas.channels.BaseChannel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import org.koin.core.scope.Scope

internal fun BaseChannelProvider(
  scope: Scope,
  qualifier: Qualifier?,
  parameters: (() -> ParametersHolder)?
): () -> Any = { scope.get<BaseChannel>(qualifier, parameters) }
