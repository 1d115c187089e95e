/*
 * Event pairing a non-null untyped value with two string keys and an optional payload.
 */
package com.welnolix.feature.common.base.adapter_view_model

import com.welnolix.arthas.view_model.Event

data class OnInterceptValue(
    val value: Any,
    val key: String,
    val childKey: String,
    val payload: Any?
) : Event
