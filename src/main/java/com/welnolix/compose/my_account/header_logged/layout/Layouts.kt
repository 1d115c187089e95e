/*
 * Renders the logged-in account header: a centred title, then a full-width tappable row with a
 * person icon, the item's subtitle and a right arrow. Tapping the row calls item.onMyAccountClick.
 * The row uses ConstraintLayout so the subtitle takes the width between the two icons, and each
 * icon is centred vertically on the subtitle. All colours come from MaterialTheme.
 */
package com.welnolix.compose.my_account.header_logged.layout

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension

import com.welnolix.compose.R
import com.welnolix.compose.my_account.header.components.ResourceImage
import com.welnolix.compose.my_account.header_logged.MyAccountHeaderLoggedWidgetItem
import com.welnolix.compose.my_account.informations.components.Labels

@Composable
fun MyAccountHeaderLoggedLayout(item: MyAccountHeaderLoggedWidgetItem) {
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(
            text = item.title,
            modifier =  Modifier.padding(top = 24.dp),
            style = MaterialTheme.typography.h3.copy(
                color = MaterialTheme.colors.onBackground
            ),
        )
        // Padding comes before clickable in the chain, so the touch area is the inner region and
        // excludes the 16/24/16/32 dp margins.
        ConstraintLayout(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 16.dp, top = 24.dp, end = 16.dp, bottom = 32.dp)
                .clickable(
                    onClick = { item.onMyAccountClick() },
                )
        ) {
            // All references exist before any constrainAs block runs, which lets the subtitle link
            // to arrowRef even though the arrow is declared after it.
            val (text, arrowRef, _, imagePerson) = createRefs()

            Box(
                modifier = Modifier.constrainAs(imagePerson) {
                    // Linking both top and bottom to the subtitle centres the icon on the
                    // subtitle's height, so a subtitle that wraps to two lines keeps the icon in
                    // its middle.
                    top.linkTo(text.top)
                    bottom.linkTo(text.bottom)
                    start.linkTo(parent.start)
                },
                contentAlignment = Alignment.TopStart,
            ) {
                // SrcAtop tinting repaints only the drawable's opaque pixels with onPrimary and
                // leaves its shape intact.
                ResourceImage(
                    drawableId = R.drawable.ic_person,
                    colorFilter = ColorFilter.tint(MaterialTheme.colors.onPrimary, BlendMode.SrcAtop),
                )
            }

            Box(
                modifier = Modifier.constrainAs(text) {
                    start.linkTo(imagePerson.end, 4.dp)
                    end.linkTo(arrowRef.start, 8.dp)
                    top.linkTo(parent.top)
                    // The width becomes the gap between the icon end plus 4 dp and the arrow start
                    // minus 8 dp, so long text wraps instead of running under the arrow.
                    width = Dimension.fillToConstraints
                },
                contentAlignment = Alignment.TopStart,
            ) {
                Labels(label = item.subtitle)
            }

            Box(
                modifier = Modifier.constrainAs(arrowRef) {
                    top.linkTo(text.top)
                    bottom.linkTo(text.bottom)
                    end.linkTo(parent.end)
                },
                contentAlignment = Alignment.TopStart,
            ) {
                ResourceImage(
                    drawableId = R.drawable.ic_arrow_right,
                    colorFilter = ColorFilter.tint(MaterialTheme.colors.onPrimary, BlendMode.SrcAtop),
                )
            }
        }
    }
}
