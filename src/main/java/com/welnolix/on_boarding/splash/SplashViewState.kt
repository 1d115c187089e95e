/*
 * An immutable splash State holding two integer image references and one motto string.
 */
package com.welnolix.on_boarding.splash

import com.welnolix.arthas.view_model.State

data class SplashViewState(
    val logoResourceId: Int,
    val motto: String,
    val footerImage: Int
) : State
