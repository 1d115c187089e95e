/*
 * Uses each adapter item's own key as its list key and ignores the index.
 */
package com.example.authorisation.forgot_password.ui

import com.welnolix.compose.adapter.BaseAdapterItem

object ForgotPasswordItemKey : (Int, BaseAdapterItem) -> Any {
    override fun invoke(index: Int, item: BaseAdapterItem): Any = item.key
}
