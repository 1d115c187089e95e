/*
 * A singleton Event with no payload, signalling a successful social login.
 */
package com.welnolix.feature.common.base.adapter_view_model.social_auth

import com.welnolix.arthas.view_model.Event

object SuccessSocialLogin : Event
