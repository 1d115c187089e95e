/*
 * A singleton Event with no data, so every dispatch is the same instance.
 */
package com.welnolix.feature.common.base.adapter_view_model.social_auth

import com.welnolix.arthas.view_model.Event

object OnSocialLoginClick : Event
