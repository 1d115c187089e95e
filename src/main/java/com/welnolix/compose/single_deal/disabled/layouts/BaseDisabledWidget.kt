/*
 * Shows a centered disabled-deal label only while the observed product status is TimedOut or
 * SoldOut, and draws nothing for any other status. The status flow is collected into Compose
 * state, so each new status recomposes the layout. The label resource is chosen from the item by
 * status and resolved through the context's resources. The resulting text is handed to a
 * replaceable slot that defaults to SingleDealDisabled.
 */
package com.welnolix.compose.single_deal.disabled.layouts

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp

import com.welnolix.compose.base.getString
import com.welnolix.compose.extensions.collectAsMutableState
import com.welnolix.compose.product_slider.ProductStatusType
import com.welnolix.compose.single_deal.disabled.SingleDealDisableData
import com.welnolix.compose.single_deal.disabled.components.SingleDealDisabled

import kotlinx.coroutines.flow.MutableStateFlow

/**
 * The disabled slot receives the resolved label text, so callers can restyle it without repeating
 * the status checks.
 */
@Composable
fun SingleDealDisabledLayout(
    item: SingleDealDisableData,
    statusType: MutableStateFlow<ProductStatusType>,
    disabled: @Composable (String) -> Unit = { labelText ->

        SingleDealDisabled(label = labelText)
    }
) {

    // The first destructured component is taken as the current status.
    val (status) = statusType.collectAsMutableState()

    val resources = LocalContext.current.resources


    // Any other status emits no composable, so this layout takes up no space.
    when (status) {
        ProductStatusType.TimedOut, ProductStatusType.SoldOut -> {

            Column(
                modifier = Modifier.fillMaxSize(),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Box(
                    modifier = Modifier.size(300.dp),
                    contentAlignment = Alignment.Center
                ) {
                    // For example, a TimedOut status resolves item.timedOutLabel, while SoldOut
                    // falls to the else branch and resolves item.soldOutLabel.
                    val labelText = getString(resources,
                        if (status == ProductStatusType.TimedOut) {
                            item.timedOutLabel
                        } else {
                            item.soldOutLabel
                        }
                    )

                    // The slot is drawn inside the 300dp box and centered by its contentAlignment.
                    disabled(labelText)

                }
            }
        }
        else -> { /* Nothing */
        }
    }

}
