/*
 * Renders one line of description text in the theme's body2 style, recoloured with onBackground
 * and set to medium weight.
 */
package com.welnolix.compose.my_account.push_notifications.components

import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight

@Composable
fun Description(description: String) =
    Text(
        text = description,
        style = MaterialTheme.typography.body2.copy(
            color = MaterialTheme.colors.onBackground,
            fontWeight = FontWeight.Medium
        )
    )
