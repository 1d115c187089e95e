/*
 * Singleton Effect with no fields, so every use is the same instance.
 */
package com.welnolix.feature.common.base.adapter_view_model

import com.welnolix.arthas.view_model.Effect

object HideHeader : Effect
