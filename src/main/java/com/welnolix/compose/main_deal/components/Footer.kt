/*
 * Draws a full-width, 40dp-tall clickable bar with the title centered on one line. Its background
 * and text colors depend on the product status: SoldOut and TimedOut use the primaryVariant and
 * onSecondary pair, and every other status uses onPrimary and primary.
 */
package com.welnolix.compose.main_deal.components

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import com.welnolix.compose.product_slider.ProductStatusType

@Composable
fun MainDealFooter(
    title: String,
    statusType: ProductStatusType,
    onClick: () -> Unit,
) {
    // Any status other than SoldOut or TimedOut, including any new ProductStatusType value, gets
    // the normal onPrimary background.
    val backgroundColor = if (statusType == ProductStatusType.SoldOut || statusType == ProductStatusType.TimedOut) {
        MaterialTheme.colors.primaryVariant
    } else {
        MaterialTheme.colors.onPrimary
    }

    // This repeats the background's two-status test so text and background always switch together;
    // change both conditions in step.
    val fontColor = if (statusType == ProductStatusType.SoldOut || statusType == ProductStatusType.TimedOut) {
        MaterialTheme.colors.onSecondary
    } else {
        MaterialTheme.colors.primary
    }

    // The whole bar is the click target, not only the text.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(40.dp)
            .background(backgroundColor)
            .clickable(onClick = onClick),
        contentAlignment = Alignment.Center
    ){
        // A long title is cut to one line with an ellipsis instead of wrapping past the fixed 40dp
        // height.
        Text(
            text = title,
            modifier = Modifier
                .fillMaxWidth()
                .background(backgroundColor),
            color = fontColor,
            style = MaterialTheme.typography.button.copy(fontWeight = FontWeight.Normal),
            textAlign = TextAlign.Center,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1
        )
    }
}
