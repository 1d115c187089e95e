package com.welnolix.feature.common.base.adapter_view_model

import com.welnolix.arthas.view_model.Effect

/**
 * Singleton Effect with no payload, so every use refers to the same object instance.
 */
object ShowHeader : Effect
