package com.example.authorisation.guest_checkout.ui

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
import com.example.authorisation.guest_checkout.GuestCheckoutVM
import com.example.authorisation.guest_checkout.GuestCheckoutViewState
import com.welnolix.arthas.compose.NavHostControllers

/**
 * Full-width, 44dp-high row that runs SocialLoginClick when tapped; its label comes from
 * state.googleTitle.
 */
@Composable
internal fun GoogleSignInContent(
    viewModel: GuestCheckoutVM,
    navController: NavHostControllers,
    state: GuestCheckoutViewState
) {
    // The whole row, not only the text, is the touch target. A new SocialLoginClick is built on
    // every recomposition.
    Row(
        modifier = Modifier
            .height(44.dp)
            .fillMaxWidth()
            .background(Color.White, MaterialTheme.shapes.medium)
            .clickable(onClick = SocialLoginClick(viewModel, navController)),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = state.googleTitle,
            style = MaterialTheme.typography.h3,
            color = MaterialTheme.colors.onBackground
        )
    }
}
