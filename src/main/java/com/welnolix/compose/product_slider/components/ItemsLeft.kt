package com.welnolix.compose.product_slider.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.welnolix.compose.product_slider.ProductStatusType
import com.welnolix.style.ui.theme.mustard

@Composable
internal fun ProductItemsLeft(
    label: AnnotatedString,
    statusType: ProductStatusType,
) {
    // Padding is applied before height, so the 26dp height is the badge itself and the row takes
    // 34dp in all (26 + 4 + 4). The clip comes before the background so the mustard fill takes the
    // rounded shape.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 8.dp, vertical = 4.dp)
            .height(26.dp)
            .clip(MaterialTheme.shapes.medium)
            .background(mustard),
        contentAlignment = Alignment.Center
    ) {
        // One line with an ellipsis keeps long labels inside the fixed 26dp badge. Black text is
        // fixed because the mustard background does not follow the theme.
        Text(
            text = label,
            fontWeight = FontWeight.Medium,
            textAlign = TextAlign.Center,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = MaterialTheme.typography.h3.copy(
                color = Color.Black,
                fontSize = 14.sp
            )
        )
    }
}
