/*
 * Draws the splash screen inside a caller-supplied ConstraintLayoutScope: a logo with the motto
 * below it, and a footer image. Each invocation first records the scope's helpersHashCode, then
 * resets the scope and declares fresh references and constraints. It then compares the new hash
 * with the recorded one and calls onHelpersChanged only when they differ. The logo resource, motto
 * text and footer resource all come from viewState.state. The suppression lets this file use scope
 * members that Kotlin visibility checks would otherwise reject.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.welnolix.on_boarding.splash.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayoutScope

import com.welnolix.arthas.view_model.ViewState
import com.welnolix.on_boarding.splash.SplashViewState

internal class SplashContent(
    private val scope: ConstraintLayoutScope,
    private val onHelpersChanged: () -> Unit,
    private val viewState: ViewState<SplashViewState>
) {
    @Composable
    operator fun invoke() = with(scope) {
        // Read before reset() so the comparison at the end sees the previous composition's helpers
        // rather than the cleared state.
        val previousHelpersHashCode = helpersHashCode
        // Clears what earlier compositions declared in the shared scope, so the references created
        // below replace the old ones instead of adding to them.
        reset()
        val (logoRef, footerRef) = createRefs()


        // Top goes to the parent and bottom goes to the footer's top, with both sides on the
        // parent, so the logo block centres in the space above the footer.
        Box(modifier = Modifier.constrainAs(logoRef) {
            top.linkTo(parent.top)
            bottom.linkTo(footerRef.top)
            end.linkTo(parent.end)
            start.linkTo(parent.start)
        }) {
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // With a fixed 280 dp width and FillWidth, the logo's height follows the image's
                // aspect ratio.
                Image(
                    painter = painterResource(id = viewState.state.logoResourceId),
                    contentDescription = "",
                    modifier = Modifier
                        .width(280.dp),
                    contentScale = ContentScale.FillWidth
                )
                Text(
                    text = viewState.state.motto,
                    modifier = Modifier.padding(top = 12.dp),
                    color = Color.White,
                    textAlign = TextAlign.Center,
                    style = MaterialTheme.typography.h2.copy(
                        fontWeight = FontWeight.Medium,
                        fontSize = 20.sp
                    )

                )
            }

        }


        Image(
            painter = painterResource(id = viewState.state.footerImage),
            contentDescription = "",
            modifier = Modifier
                .constrainAs(footerRef) {
                    // The footer has no top link, so it sits on the parent's bottom and its height
                    // comes from the image itself.
                    bottom.linkTo(parent.bottom)
                    end.linkTo(parent.end)
                    start.linkTo(parent.start)
                },
            contentScale = ContentScale.FillWidth
        )

        // Notify the layout when constraint helpers changed during this composition
        if (helpersHashCode != previousHelpersHashCode) onHelpersChanged()

    }
}
