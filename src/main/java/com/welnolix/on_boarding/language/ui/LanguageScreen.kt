/*
 * Draws the screen from data and the two callbacks alone and keeps no state of its own, so which
 * language shows as selected comes only from data.languages. Nothing here calls onLocaleChange or
 * onContinueClick directly; they are passed on to the switcher and the button's click handler.
 */
package com.welnolix.on_boarding.language.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.welnolix.compose.my_account.language_switcher.LanguageSwitcher
import java.util.Locale

/**
 * The first-run language choice: the image, the prompt, the two-language switcher and the
 * continue button. A tap on either language goes to onLocaleChange; the button to onContinueClick.
 */
@Composable
fun LanguageScreen(
    data: LanguageScreenData,
    onLocaleChange: (Locale) -> Unit,
    onContinueClick: () -> Unit
) {
    // The outer column fills the screen inside a 16dp margin and centres its children both ways,
    // so image, prompt, switcher and button sit as one group in the middle.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(16.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The image has an empty description; the prompt text below it carries the meaning.
        Image(painter = painterResource(id = data.imageId), contentDescription = "")
        // The prompt sits 24dp below the image, centred across lines, in the h2 style.
        Text(
            text = data.description,
            modifier = Modifier.padding(top = 24.dp),
            color = MaterialTheme.colors.onBackground,
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.h2
        )
        // The box fixes the switcher at 160dp by 31dp, the same width as the continue button below
        // it, so the two line up.
        Box(modifier = Modifier.padding(top = 24.dp).size(width = 160.dp, height = 31.dp)) {
            // onLocaleChange goes through unchanged, so the locale that the switcher reports
            // reaches the caller as it is.
            LanguageSwitcher(
                isFirstSelected = data.languages.isFirstSelected,
                firstLanguage = data.languages.firstLanguage,
                secondLanguage = data.languages.secondLanguage,
                onLocaleChange = onLocaleChange
            )
        }
        // Styled like the onboarding's Next and Start buttons.
        Column(
            modifier = Modifier
                .padding(top = 32.dp)
                .size(width = 160.dp, height = 44.dp)
                .background(color = MaterialTheme.colors.secondary, shape = MaterialTheme.shapes.medium)
                .clickable(onClick = onContinueClick),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // onBackground text on the secondary fill follows the palette's rule that secondary
            // fills carry onBackground text.
            Text(
                text = data.button,
                color = MaterialTheme.colors.onBackground,
                style = MaterialTheme.typography.button.copy(fontWeight = FontWeight.Bold)
            )
        }
    }
}
