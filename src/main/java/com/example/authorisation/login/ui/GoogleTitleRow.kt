/*
 * Draws a full-width, 44 dp white row with rounded corners from the medium theme shape and a
 * centred label. The label is read from the login view state. A tap builds nothing new in the view
 * model: it goes through a SocialLoginClick that holds the view model and navigation controller
 * passed in here. The three constructor values are kept as given, and the label text is read from
 * viewState.state each time this composes.
 */
package com.example.authorisation.login.ui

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
import com.example.authorisation.login.LoginVM
import com.example.authorisation.login.LoginViewState
import com.welnolix.arthas.compose.NavHostControllers
import com.welnolix.arthas.view_model.ViewState

/**
 * The Google sign-in row, composed by invoking it; a tap starts the social sign-in.
 */
internal class GoogleTitleRow(
    private val viewModel: LoginVM,
    private val navController: NavHostControllers,
    private val viewState: ViewState<LoginViewState>,
) {

    @Composable
    operator fun invoke() {
        // Height and width come before background, so the white shape fills the whole 44 dp by
        // parent-width area.
        Row(
            modifier = Modifier
                .height(44.dp)
                .fillMaxWidth()
                .background(Color.White, shape = MaterialTheme.shapes.medium)
                .clickable(onClick = SocialLoginClick(viewModel, navController)),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The text colour comes from the theme's onBackground, while the row's fill stays
            // fixed white.
            Text(
                text = viewState.state.googleTitle,
                style = MaterialTheme.typography.h3,
                color = MaterialTheme.colors.onBackground
            )
        }
    }
}
