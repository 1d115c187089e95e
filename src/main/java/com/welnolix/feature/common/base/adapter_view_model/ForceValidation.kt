/*
 * Plain data class, neither Event nor Effect, holding one string key that has a default.
 */
package com.welnolix.feature.common.base.adapter_view_model

data class ForceValidation(
    val keyOfLastElement: String = ""
)
