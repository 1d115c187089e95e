package com.example.authorisation.register_and_login.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

import com.example.authorisation.register_and_login.RegisterAndLoginScreenVM
import com.example.authorisation.register_and_login.RegisterAndLoginViewState
import com.welnolix.arthas.compose.NavHostControllers

/**
 * Internal, so the screen in this package can use it. The button label is read from state, so
 * the view model decides its wording.
 */
@Composable
internal fun GoogleSignInContent(
    viewModel: RegisterAndLoginScreenVM,
    navController: NavHostControllers,
    state: RegisterAndLoginViewState
) {

    // The whole 44dp-high, full-width row is the tap target, not just the text. The nav controller
    // gives the click handler the current route, which the view model
    // keeps for the sign-in result.
    Row(
        modifier = Modifier
            .height(44.dp)
            .fillMaxWidth()
            .background(color = Color.White, shape = MaterialTheme.shapes.medium)
            .clickable(onClick = SocialLoginClickHandler(viewModel, navController)),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {

        Text(
            text = state.googleTitle,
            color = MaterialTheme.colors.onBackground,
            style = MaterialTheme.typography.h3
        )

    }
}
