/*
 * Renders one language setting row: the item's label, a two-language switcher and a separator
 * line, placed with ConstraintLayout so the switcher sets the row's vertical position. The caller
 * passes the data and a locale callback, and can swap the content of any of the three slots.
 */
package com.welnolix.compose.my_account.language_switcher.layouts

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import com.welnolix.compose.my_account.language_switcher.LocaleData
import com.welnolix.compose.my_account.language_switcher.MyAccountLanguageSwitcherItem
import java.util.Locale

/**
 * Lays out one row: the label on the left, the switcher pinned to the right edge, and the
 * separator underneath. Every slot defaults to its shared lambda in `ComposableSingletons$LayoutsKt`.
 */
@Composable
fun MyAccountLanguageSwitchersLayout(
    data: MyAccountLanguageSwitcherItem,
    onLocaleChange: (Locale) -> Unit,
    label: @Composable (String) -> Unit = `ComposableSingletons$LayoutsKt`.label,
    languageSwitcher: @Composable (
        Boolean,
        LocaleData,
        LocaleData,
        Shape,
        (Locale) -> Unit,
    ) -> Unit = `ComposableSingletons$LayoutsKt`.languageSwitcher,
    separator: @Composable () -> Unit = `ComposableSingletons$LayoutsKt`.separator,
) = ConstraintLayout(
    modifier = Modifier.fillMaxWidth()
) {
    // The label links to switcherRef before the switcher Box is declared; ConstraintLayout solves
    // all references together, so this order works.
    val (labelRef, switcherRef, separatorRef) = createRefs()

    Box(
        modifier = Modifier.constrainAs(labelRef) {
            // The label's top and bottom are linked to the switcher's edges, so the label is
            // centred vertically on the switcher rather than on the row.
            start.linkTo(parent.start, 16.dp)
            end.linkTo(switcherRef.start, 16.dp)
            top.linkTo(switcherRef.top)
            bottom.linkTo(switcherRef.bottom)
            // fillToConstraints gives the label the space between the left 16dp margin and 16dp
            // before the switcher, so long text stays out of the switcher.
            width = Dimension.fillToConstraints
        }
    ) {
        label(data.label)
    }

    Box(
        modifier = Modifier
            .size(width = 160.dp, height = 31.dp)
            .constrainAs(switcherRef) {
                end.linkTo(parent.end, 16.dp)
                top.linkTo(parent.top)
                width = Dimension.fillToConstraints
            }
    ) {
        // The corner shape comes from the theme's large shape, and each chosen Locale is passed
        // straight on to onLocaleChange.
        languageSwitcher(
            data.isFirstSelected,
            data.firstLanguage,
            data.secondLanguage,
            MaterialTheme.shapes.large,
            { onLocaleChange(it) }
        )
    }

    Box(
        modifier = Modifier.constrainAs(separatorRef) {
            start.linkTo(parent.start, 16.dp)
            end.linkTo(parent.end, 16.dp)
            // The separator hangs 8dp below the switcher, not below the label.
            top.linkTo(switcherRef.bottom, 8.dp)
            width = Dimension.fillToConstraints
        }
    ) {
        separator()
    }
}
