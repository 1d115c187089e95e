/*
 * Renders an account footer from one item: a logout row and, below it, a delete-account label. The
 * item supplies the title, the subtitle and both click callbacks. The composable holds no state
 * and only forwards taps to those callbacks. The logout row uses constraints so the title shrinks
 * to leave room for a trailing arrow icon.
 */
package com.welnolix.compose.my_account.footer_logged.layout

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import com.welnolix.compose.R
import com.welnolix.compose.my_account.footer_logged.MyAccountFooterFooterWidgetItem
import com.welnolix.compose.my_account.header.components.ResourceImage
import com.welnolix.compose.my_account.informations.components.Labels

@Composable
fun MyAccountHeaderFooterLayout(item: MyAccountFooterFooterWidgetItem) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = 16.dp, end = 16.dp)
    ) {
        Box(modifier = Modifier.fillMaxWidth()) {
            // Padding comes before clickable, so the 100dp gap above is not part of the tap area;
            // the whole row below it, both title and arrow, triggers logout.
            ConstraintLayout(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 100.dp)
                    .clickable { item.onLogoutClick() }
            ) {
                val (text, arrow) = createRefs()

                Box(
                    modifier = Modifier.constrainAs(text) {
                        start.linkTo(parent.start)
                        // Ending the text 8dp before the arrow with fillToConstraints keeps a long
                        // title from running under the icon, wrapping it instead.
                        end.linkTo(arrow.start, margin = 8.dp)
                        top.linkTo(parent.top)
                        width = Dimension.fillToConstraints
                    }
                ) {
                    Labels(item.title)
                }

                Box(
                    modifier = Modifier.constrainAs(arrow) {
                        // Linking both top and bottom to the text centers the arrow vertically on
                        // the title, however many lines it takes.
                        top.linkTo(text.top)
                        bottom.linkTo(text.bottom)
                        end.linkTo(parent.end)
                    }
                ) {
                    ResourceImage(
                        drawableId = R.drawable.ic_arrow_right,
                        colorFilter = ColorFilter.tint(
                            color = MaterialTheme.colors.onPrimary,
                            blendMode = BlendMode.SrcAtop
                        )
                    )
                }
            }
        }

        // This box is not full width, so only the label itself is tappable, and the 40dp gap above
        // is excluded because padding precedes clickable.
        Box(
            modifier = Modifier
                .padding(top = 40.dp)
                .clickable { item.onDeleteAccountClick() },
        ) {
            Labels(item.subtitle, color = MaterialTheme.colors.error)
        }
    }
}
