/*
 * Holds the login screen's labels, toolbar, button and drawable id, and overrides items while also
 * passing it to the AdapterViewState constructor; as a data class, an updated state is made with
 * copy().
 */
package com.example.authorisation.login

import com.welnolix.compose.adapter.BaseAdapterItem
import com.welnolix.compose.button.ButtonItem
import com.welnolix.compose.toolbar.BaseToolbarItem
import com.welnolix.feature.common.base.adapter_view_model.AdapterViewState

data class LoginViewState(
    val toolbarItem: BaseToolbarItem,
    val label: String,
    val forgotPasswordText: String,
    val footerLabelOne: String,
    val footerLabelTwo: String,
    val googleTitle: String,
    val signInLabel: String,
    val drawableId: Int,
    val buttonItem: ButtonItem,
    override val items: List<BaseAdapterItem>
) : AdapterViewState(items = items)
