/*
 * Draws a two-option toggle for choosing between two locales, with each option as a clickable half
 * of one shaped row. The component keeps no state of its own. The caller passes in which side is
 * selected and must flip isFirstSelected itself when onLocaleChange fires, or the highlight never
 * moves.
 */
package com.welnolix.compose.my_account.language_switcher.components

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
import com.welnolix.compose.my_account.language_switcher.LocaleData
import java.util.Locale

@Composable
fun LanguageSwitcher(
    isFirstSelected: Boolean,
    firstLanguage: LocaleData,
    secondLanguage: LocaleData,
    shape: Shape = MaterialTheme.shapes.large,
    onLocaleChange: (Locale) -> Unit
) {
    // The outer row paints the unselected track colour once, so the highlighted half sits on top
    // of it in the same shape.
    Row(
        Modifier.background(MaterialTheme.colors.surface, shape),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        // Giving both halves a weight of 1f splits the width evenly between the two options.
        Row(
            Modifier.fillMaxSize().weight(1f)
                .background(
                    if (isFirstSelected) MaterialTheme.colors.onPrimary else MaterialTheme.colors.surface, shape
                ).clickable {
                    // Tapping the option that is already selected still reports its locale again.
                    onLocaleChange(firstLanguage.locale)
                },
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                firstLanguage.label,
                color = if (isFirstSelected) MaterialTheme.colors.primary else MaterialTheme.colors.onBackground,
                textAlign = TextAlign.Center
            )
        }
        // Colours mirror the first half, so exactly one of the two options gets the onPrimary
        // background with primary text.
        Row(
            Modifier.fillMaxSize().weight(1f)
                .background(
                    if (isFirstSelected) MaterialTheme.colors.surface else MaterialTheme.colors.onPrimary, shape
                ).clickable {
                    onLocaleChange(secondLanguage.locale)
                },
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                secondLanguage.label,
                color = if (isFirstSelected) MaterialTheme.colors.onBackground else MaterialTheme.colors.primary,
                textAlign = TextAlign.Center
            )
        }
    }
}
