/*
 * Wraps one information item and a click callback that takes a position as a BaseAdapterItem whose
 * spans both default to 1.
 */
package com.welnolix.compose.my_account.informations

import com.welnolix.compose.adapter.BaseAdapterItem

data class MyAccountInformationData(
    override val key: String,
    val item : MyAccountInformationItem,
    val onItemClick : (position: Int) -> Unit,
    override val span: Int = 1,
    override val maxCurrentLineSpan: Int = 1
) : BaseAdapterItem(key, span, maxCurrentLineSpan)
