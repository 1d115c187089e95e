/*
 * Pairs a request code string with an untyped payload, which AppBaseChannel carries.
 */
package com.welnolix.common.base_channel

data class ChannelData(val requestCode: String, val data: Any)
