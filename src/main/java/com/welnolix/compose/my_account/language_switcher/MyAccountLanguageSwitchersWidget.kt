/*
 * Renders a two-option language toggle in which the highlighted half follows isFirstSelected and
 * each half reports its own locale through a single callback. The caller owns the selection state
 * and must pass a new isFirstSelected for the highlight to move. MyAccountLanguageSwitchersWidget
 * is a thin entry point that unpacks its data object into MyAccountLanguageSwitchersLayout.
 */
package com.welnolix.compose.my_account.language_switcher

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.text.style.TextAlign
import com.welnolix.compose.my_account.language_switcher.layouts.MyAccountLanguageSwitchersLayout
import java.util.Locale

const val TYPE_MY_ACCOUNT_LANGUAGE_SWITCHER_WIDGET = "TYPE_MY_ACCOUNT_LANGUAGE_SWITCHER"

/**
 * Displays a toggle of two languages.
 *
 * @param isFirstSelected determines which side of the toggle to highlight
 * @param firstLanguage is the [LocaleData] for the first language
 * @param secondLanguage is the [LocaleData] for the second language
 * @param shape defines shape of toggle
 * @param onLocaleChange triggered when user clicks either the left or the right side of the toggle
 */
@Composable
fun LanguageSwitcher(
    isFirstSelected: Boolean,
    firstLanguage: LocaleData,
    secondLanguage: LocaleData,
    shape: Shape = MaterialTheme.shapes.large,
    onLocaleChange: (Locale) -> Unit
) {
    // The outer Row paints the surface colour in the given shape behind both halves. An unselected
    // half, which also uses surface, therefore blends into it, and only the selected half stands
    // out.
    Row(
        modifier = Modifier.background(
            color = MaterialTheme.colors.surface,
            shape = shape
        ),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top

    ) {
        // weight(1f) on both halves splits the width equally, so with 300 px available each half
        // gets 150 px. When isFirstSelected is true, this half draws onPrimary with primary text.
        Row(
            modifier = Modifier
                .fillMaxSize()
                .weight(1f)
                .background(
                    color = if (isFirstSelected)
                        MaterialTheme.colors.onPrimary else MaterialTheme.colors.surface,
                    shape = shape
                )
                .clickable {
                    // This fires even when the first language is already selected. The callback is
                    // never filtered here, so any repeat handling is up to the caller.
                    onLocaleChange(firstLanguage.locale)
                },
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                text = firstLanguage.label,
                color = if (isFirstSelected)
                    MaterialTheme.colors.primary else MaterialTheme.colors.onBackground,
                textAlign = TextAlign.Center
            )
        }

        // Mirrors the first half with each colour choice inverted, so exactly one half is
        // highlighted for any value of isFirstSelected.
        Row(
            modifier = Modifier
                .fillMaxSize()
                .weight(1f)
                .background(
                    color = if (isFirstSelected)
                        MaterialTheme.colors.surface else MaterialTheme.colors.onPrimary,
                    shape = shape
                )
                .clickable {
                    onLocaleChange(secondLanguage.locale)
                },
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                text = secondLanguage.label,
                color = if (isFirstSelected)
                    MaterialTheme.colors.onBackground else MaterialTheme.colors.primary,
                textAlign = TextAlign.Center
            )
        }
    }
}

@Composable
fun MyAccountLanguageSwitchersWidget(data: MyAccountLanguageSwitcherData) {
    // Passes only item and onLocaleChange from data on to the layout.
    MyAccountLanguageSwitchersLayout(data.item, data.onLocaleChange)
}
