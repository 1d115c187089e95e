/*
 * Declares a non-suspending push-token send that returns nothing for the caller to wait on.
 */
package com.welnolix.interactors.push_token

interface PushTokenInteractor {

    fun fireAndForgetSendPushToken()

}
