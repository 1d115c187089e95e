/*
 * Builds a login screen inside a ConstraintLayout scope supplied by the caller. The screen has a
 * header with an image and title, a column of adapter-rendered items with a forgot-password link,
 * a login button above a registration footer, and a Google sign-in block. invoke resets the scope
 * and creates four references. It then places each column with its own constraint object and ties
 * the four together in one vertical chain. Clicks reach the view model through small action
 * objects created on each tap. The scope's helpers hash is compared before and after layout so the
 * caller hears about changed helpers. The file-level suppression admits references the compiler
 * would otherwise reject as not visible.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER")

package com.example.authorisation.login.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ChainStyle
import androidx.constraintlayout.compose.ConstraintLayoutScope
import com.example.authorisation.login.LoginVM
import com.example.authorisation.login.LoginViewState
import com.welnolix.arthas.compose.NavHostControllers
import com.welnolix.arthas.view_model.ViewState
import com.welnolix.authorisation.R
import com.welnolix.compose.button.ButtonWidget
import com.welnolix.feature.common.base.adapter_view_model.BaseAdapter

/**
 * Holds only read-only references to the scope, callback, state, view model and navigation
 * controller. The same instance can therefore be invoked again on each recomposition without
 * carrying anything between passes.
 */
class LoginConstraintContent(
    private val scope: ConstraintLayoutScope,
    private val onHelpersChanged: () -> Unit,
    private val viewState: ViewState<LoginViewState>,
    private val viewModel: LoginVM,
    private val navController: NavHostControllers
) {
    @Composable
    operator fun invoke() {
        // The hash is captured before reset and before any references or helpers are created, so
        // the comparison at the end reflects only what this pass built.
        val contentHashCode = scope.helpersHashCode
        with(scope) {
            // Clearing the scope first keeps references and helpers from an earlier composition
            // from mixing with the ones created below.
            reset()
            // Four references are destructured in one call. Their vertical order on screen comes
            // from the chain at the end, not from this declaration order.
            val (topContent, registerContent, inputContent, footerContent) = createRefs()
            // This local shadows the constructor's ViewState for the rest of the block.
            val viewState = viewState.state
            // The header is constrained against registerContent, so the two blocks are positioned
            // relative to each other as well as through the chain.
            Column(
                modifier = Modifier.constrainAs(topContent, LoginHeaderConstraints(registerContent)),
                horizontalAlignment = Alignment.CenterHorizontally,
                verticalArrangement = Arrangement.Top,
            ) {
                Box(
                    modifier = Modifier.padding(top = 42.dp)
                ) {
                    // ContentScale.FillHeight scales the image uniformly to the fixed 91dp height,
                    // so its width follows the drawable's aspect ratio.
                    Image(
                        painter = painterResource(id = viewState.drawableId),
                        contentDescription = "",
                        modifier = Modifier.height(91.dp),
                        contentScale = ContentScale.FillHeight
                    )
                }
                // The title is held to one line and ellipsized, so a long label cannot push the
                // rest of the chain down.
                Text(
                    text = viewState.label,
                    modifier = Modifier.padding(top = 32.dp),
                    color = MaterialTheme.colors.onBackground,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = MaterialTheme.typography.h1
                )
            }
            // This column is anchored between the header and the input block, which makes it the
            // middle link whose position depends on both neighbours.
            Column(
                modifier = Modifier.constrainAs(
                    registerContent,
                    LoginContentConstraints(topContent, inputContent)
                ),
                horizontalAlignment = Alignment.End,
                verticalArrangement = Arrangement.Top,
            ) {

                // Each item is rendered with its list index as the position. An empty list leaves
                // only the forgot-password link in this column.
                viewState.items.forEachIndexed { index, baseAdapterItem ->
                    BaseAdapter(
                        position = index,
                        item = baseAdapterItem,
                        viewModel = viewModel
                    )
                }

                // A new LoginForgotPasswordClick is created and invoked on every tap, so no click
                // handler outlives the composition.
                Text(
                    text = viewState.forgotPasswordText,
                    textAlign = TextAlign.End,
                    modifier = Modifier.clickable { LoginForgotPasswordClick(viewModel).invoke() },
                    style = MaterialTheme.typography.body2.copy(fontWeight = FontWeight.Medium),
                    color = MaterialTheme.colors.onPrimary
                )
            }
            Column(
                modifier = Modifier
                    .wrapContentHeight()
                    .constrainAs(
                        inputContent,
                        TopBelowInputConstraints(registerContent)
                    ),
                horizontalAlignment = Alignment.Start,
                verticalArrangement = Arrangement.Top,
            ) {
                // The click is attached to the whole 44dp row rather than to ButtonWidget. A tap
                // anywhere on the coloured background therefore triggers login.
                Row(
                    modifier = Modifier
                        .height(44.dp)
                        .fillMaxWidth()
                        .background(MaterialTheme.colors.secondary, MaterialTheme.shapes.medium)
                        .clickable {
                            LoginClick(viewModel).invoke()
                        },
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.CenterVertically,
                ) {

                    ButtonWidget(
                        item = viewState.buttonItem
                    )
                }
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = 12.dp),
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.Top,
                ) {
                    // The two footer labels sit side by side with a 4dp gap, and only the second
                    // one responds to taps.
                    Text(
                        text = viewState.footerLabelOne,
                        textAlign = TextAlign.End,
                        modifier = Modifier
                            .wrapContentWidth()
                            .padding(top = 4.dp),
                        style = MaterialTheme.typography.h5.copy(
                            fontSize = 13.sp,
                            fontWeight = FontWeight.SemiBold
                        ),
                        color = MaterialTheme.colors.onBackground
                    )
                    Spacer(modifier = Modifier.width(4.dp))
                    Text(
                        text = viewState.footerLabelTwo,
                        textAlign = TextAlign.End,
                        modifier = Modifier
                            .wrapContentWidth()
                            .padding(top = 4.dp)
                            .clickable {
                                RegisterClick(viewModel).invoke()
                            },
                        style = MaterialTheme.typography.h5.copy(
                            fontSize = 13.sp,
                            fontWeight = FontWeight.Bold
                        ),
                        color = MaterialTheme.colors.onPrimary
                    )
                }
            }
            // BottomConstraints takes no references, unlike the other three constraint objects, so
            // the footer is placed without reference to its neighbours.
            Column(
                modifier = Modifier.constrainAs(
                    footerContent,
                    BottomConstraints
                ),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Text(
                    text = viewState.signInLabel,
                    style = MaterialTheme.typography.h3,
                    color = MaterialTheme.colors.onBackground,
                    modifier = Modifier.height(44.dp)
                )
                // The Box stacks its children at TopStart. The icon Row, composed after the
                // Surface, is drawn over the Surface's start edge with a 4dp inset.
                Box(
                    modifier = Modifier
                        .wrapContentHeight()
                        .fillMaxWidth()
                        .padding(
                            top = 0.dp,
                            start = 16.dp,
                            end = 16.dp,
                            bottom = 16.dp,
                        ),
                    contentAlignment = Alignment.TopStart
                ) {
                    Surface(
                        shape = MaterialTheme.shapes.medium,
                        elevation = 10.dp
                    ) {
                        // The local viewState shadows the constructor property, so the qualified
                        // form is needed to pass the full ViewState wrapper rather than its
                        // unwrapped state. The trailing parentheses invoke the constructed row
                        // immediately.
                        GoogleTitleRow(
                            viewModel = viewModel,
                            navController = navController,
                            viewState = this@LoginConstraintContent.viewState
                        )()
                    }
                    Row(
                        modifier = Modifier
                            .height(44.dp)
                            .padding(
                                start = 4.dp,
                                top = 4.dp,
                                end = 4.dp,
                                bottom = 4.dp,
                            ),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        Image(
                            painter = painterResource(id = R.drawable.ic_google),
                            contentDescription = ""
                        )
                    }
                }

            }
            // SpreadInside pins the first and last references to the chain ends and spreads the
            // two middle blocks evenly between them.
            createVerticalChain(
                topContent, registerContent, inputContent, footerContent,
                chainStyle = ChainStyle.SpreadInside
            )
            // The callback fires only when this pass changed the helper set, not on every
            // recomposition. When the chain and constraints produce the same hash as before,
            // nothing is reported.
            if (contentHashCode != scope.helpersHashCode) {
                onHelpersChanged()
            }
        }
    }
}
