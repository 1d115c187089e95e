/*
 * Draws one page from a PagerBundle and keeps no state. Each call shows only what its bundle
 * supplies, so the pager gives every page its own bundle.
 */
package com.welnolix.on_boarding.on_boarding_page.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.welnolix.on_boarding.on_boarding.PagerBundle

/**
 * One onboarding page: its image, title and description, centred above the pager indicator and
 * the buttons at the bottom of the screen.
 */
@Composable
fun OnBoardingPageScreen(bundle: PagerBundle) {
    // The 120dp bottom margin, with no top margin, shortens the area the column centres in, so the
    // group's centre sits 60dp above the screen's centre.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(start = 16.dp, end = 16.dp, bottom = 120.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Image(painter = painterResource(id = bundle.imageId), contentDescription = "")
        // The title sits 32dp below the image in the h1 style.
        Text(
            text = bundle.title,
            modifier = Modifier.padding(top = 32.dp),
            color = MaterialTheme.colors.onBackground,
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.h1
        )
        // The description sits 16dp below the title, a closer gap than the one above it, in the
        // body1 style.
        Text(
            text = bundle.description,
            modifier = Modifier.padding(top = 16.dp),
            color = MaterialTheme.colors.onBackground,
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.body1
        )
    }
}
