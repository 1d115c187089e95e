/*
 * Draws a section title row from MyAccountSectionTitleData: the label spans the full width with
 * 16dp horizontal padding, using the theme's h3 style and onPrimary colour.
 */
package com.welnolix.compose.my_account.section_title

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout

const val TYPE_MY_ACCOUNT_SECTION_TITLE_WIDGET = "TYPE_MY_ACCOUNT_SECTION_TITLE"

@Composable
fun MyAccountSectionTitleWidget(data: MyAccountSectionTitleData) {
    ConstraintLayout(Modifier.fillMaxWidth()) {
        // The Text has no constraints, so ConstraintLayout places it at the top-start corner.
        Text(
            data.label,
            modifier = Modifier.padding(start = 16.dp, end = 16.dp),
            style = MaterialTheme.typography.h3,
            color = MaterialTheme.colors.onPrimary,
        )
    }
}
