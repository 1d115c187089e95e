/*
 * Draws a strip of outlined badges, each an optional tinted icon beside a label, which fades and
 * scales in while the list has entries. BadgeStripWidget reads the current product status and
 * picks one set of colours shared by every badge. It also sizes the strip from the style.
 * BadgeWithImageWidget then draws each badge, taking its font, height, padding and shape from that
 * same style.
 */
package com.welnolix.compose.badge_strip

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.scaleIn
import androidx.compose.animation.scaleOut
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.welnolix.compose.extensions.collectAsMutableState
import com.welnolix.compose.product_slider.ProductStatusType

import kotlinx.coroutines.flow.MutableStateFlow

const val BADGE_STRIP_ITEM = "BadgeStripWidget"

@OptIn(androidx.compose.foundation.layout.ExperimentalLayoutApi::class)
@Composable
fun BadgeStripWidget(
    stripList: BadgeStripList,
    statusType: MutableStateFlow<out ProductStatusType?>,
    style: BadgeStyle? = Big
) {
    // Both SoldOut and TimedOut switch the text, icon and border to primaryVariant. Any other
    // status, including null, keeps the normal colours.
    val currentStatus = statusType.collectAsMutableState()
    val textColor = when (currentStatus.value) {
        ProductStatusType.SoldOut, ProductStatusType.TimedOut -> MaterialTheme.colors.primaryVariant
        else -> MaterialTheme.colors.onBackground
    }

    val iconColor = when (currentStatus.value) {
        ProductStatusType.SoldOut, ProductStatusType.TimedOut -> MaterialTheme.colors.primaryVariant
        else -> MaterialTheme.colors.onPrimary
    }

    val borderColor = when (currentStatus.value) {
        ProductStatusType.SoldOut, ProductStatusType.TimedOut -> MaterialTheme.colors.primaryVariant
        else -> MaterialTheme.colors.onPrimary
    }

    // Big and Medium give a 32.dp strip. Anything else, a null style included, gives 22.dp, which
    // matches the badge heights in BadgeWithImageWidget.
    val height = when (style) {
        is Big, is Medium -> 32.dp
        else -> 22.dp
    }

    // Only Big gets 16.dp side margins. Medium, Small and null get 8.dp.
    val startEndMargins = when (style) {
        is Big -> 16.dp
        else -> 8.dp
    }

    // When the list becomes empty, the strip leaves with a scale-then-fade exit instead of
    // vanishing at once.
    AnimatedVisibility(
        visible = stripList.list.isNotEmpty(),
        enter = fadeIn() + scaleIn(),
        exit = scaleOut() + fadeOut()
    ) {
        FlowRow(
            modifier = Modifier
                .padding(start = startEndMargins, end = startEndMargins)
                .height(height),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            // A null style is replaced by Small here, so badges never receive null. For example, a
            // null style gives a 22.dp strip with 8.dp margins, and Small badges with 10.sp text.
            stripList.list.forEach { data ->
                BadgeWithImageWidget(
                    label = data.label,
                    icon = data.icon,
                    textColor = textColor,
                    iconColor = iconColor,
                    borderColor = borderColor,
                    style = style ?: Small
                )
            }
        }
    }
}


/**
 * An outer row with a fixed height and a 2.dp border in the style's shape holds a padded inner
 * row, which centres the icon and label vertically.
 */
@Composable
fun BadgeWithImageWidget(
    label: String,
    icon: Int?,
    textColor: Color,
    iconColor: Color,
    borderColor: Color,
    style: BadgeStyle
) {
    // Big and Medium give the same 13.sp bold text. Every other style gives 10.sp bold.
    val textStyle = when (style) {
        is Big -> MaterialTheme.typography.body2.copy(
            fontSize = 13.sp,
            fontWeight = FontWeight.Bold
        )
        is Medium -> MaterialTheme.typography.body2.copy(
            fontSize = 13.sp,
            fontWeight = FontWeight.Bold
        )
        else -> MaterialTheme.typography.body2.copy(
            fontSize = 10.sp,
            fontWeight = FontWeight.Bold
        )
    }

    val height = when (style) {
        is Big, is Medium -> 32.dp
        else -> 22.dp
    }

    val horizontalPadding = when (style) {
        is Big, is Medium -> 8.dp
        else -> 4.dp
    }

    // This padding is also used as the gap after the icon.
    val verticalPadding = when (style) {
        is Big -> 4.dp
        is Medium -> 4.dp
        else -> 2.dp
    }

    // The corner shape comes from the theme: medium for Big and Medium, small for the rest.
    val shape = when (style) {
        is Big, is Medium -> MaterialTheme.shapes.medium
        else -> MaterialTheme.shapes.small
    }
    Row(
        modifier = Modifier
            .height(height)
            .border(2.dp, borderColor, shape), verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Center
    ) {
        Row(
            modifier = Modifier
                .padding(
                    start = horizontalPadding,
                    top = verticalPadding,
                    end = horizontalPadding,
                    bottom = verticalPadding
                ),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Center
        ) {
            // A null resource id leaves the label alone in the badge.
            icon?.let {
                Icon(
                    painter = painterResource(id = icon),
                    contentDescription = "",
                    modifier = Modifier.padding(end = verticalPadding),
                    tint = iconColor
                )
            }
            Text(
                text = label,
                style = textStyle,
                color = textColor
            )
        }
    }
}
