/*
 * Draws a full-width, 64 dp tall clickable toolbar with a drawable resource logo centred in it and
 * a 1 dp greyRain divider along its bottom edge.
 */
package com.welnolix.compose.toolbar

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import com.welnolix.style.ui.theme.greyRain

/**
 * logo is passed to painterResource, so it must be a drawable resource id; onClick defaults to a
 * no-op, but the bar stays clickable.
 */
@Composable
fun LogoToolbar(onClick: () -> Unit = {}, logo: Int) {
    ConstraintLayout(
        modifier = Modifier
            .fillMaxWidth()
            .height(64.dp)
            .clickable {
                onClick()
            }
    ) {
        val (logoRef, dividerRef) = createRefs()
        Image(
            painter = painterResource(id = logo),
            contentDescription = "",
            modifier = Modifier
                .height(48.dp)
                .constrainAs(logoRef) {
                    // Linking all four edges to the parent centres the 48 dp logo, which leaves 8
                    // dp above and below it in the 64 dp bar; FillHeight scales its width from
                    // that height.
                    start.linkTo(parent.start)
                    end.linkTo(parent.end)
                    top.linkTo(parent.top)
                    bottom.linkTo(parent.bottom)
                },
            contentScale = ContentScale.FillHeight
        )
        Box(
            modifier = Modifier
                .height(1.dp)
                .fillMaxWidth()
                .background(greyRain)
                .constrainAs(dividerRef) {
                    // Only the bottom edge is linked, so the divider covers the bar's last 1 dp
                    // row, and fillMaxWidth makes it span the full width.
                    bottom.linkTo(parent.bottom)
                },
        )
    }
}
