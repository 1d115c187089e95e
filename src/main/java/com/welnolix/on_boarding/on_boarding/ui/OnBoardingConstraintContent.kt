/*
 * Renders the onboarding screen inside a caller-supplied ConstraintLayout scope, showing either
 * the language picker or a paged walkthrough depending on the view state. Each pass records the
 * scope's helper hash, resets the scope, creates fresh refs and constrains only the refs of the
 * branch being shown. Constraint blocks come from helper objects applied to each ref's constrain
 * scope, and clicks reach the view model through action objects built around it. When the helper
 * hash differs after composing, the caller is told so it can recompute the layout. The file-level
 * suppression lets this code use scope members that are not public.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.welnolix.on_boarding.on_boarding.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.size
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayoutScope
import com.google.accompanist.pager.ExperimentalPagerApi
import com.google.accompanist.pager.HorizontalPager
import com.google.accompanist.pager.HorizontalPagerIndicator
import com.google.accompanist.pager.PagerState
import com.welnolix.arthas.view_model.ViewState
import com.welnolix.on_boarding.language.ui.LanguageScreen
import com.welnolix.on_boarding.on_boarding.OnBoardingVM
import com.welnolix.on_boarding.on_boarding.OnboardingViewState

/**
 * The scope must belong to the enclosing ConstraintLayout that owns the measurement.
 * onHelpersChanged runs only when this pass changes the helper hash.
 */
@ExperimentalPagerApi
@Composable
fun OnBoardingConstraintContent(
    scope: ConstraintLayoutScope,
    onHelpersChanged: () -> Unit,
    viewState: ViewState<OnboardingViewState>,
    pagerState: PagerState,
    viewModel: OnBoardingVM
) {
    with(scope) {

        // The hash is captured before reset so that helpers created later in this pass can be
        // compared against it at the end.
        val oldHelpers = helpersHashCode
        // Clears the scope before new refs are created, so this pass's refs and helpers are built
        // on an emptied scope.
        reset()

        // All six refs are created on every pass. The language branch constrains one of them and
        // the pager branch up to five, and the rest stay unconstrained.
        val (
            languageScreen,
            onBoardingPager,
            onBoardingPagerIndicator,
            onBoardingSkip,
            onBoardingNext,
            onBoardingStart
        ) = createRefs()

        // The language screen and the pager are mutually exclusive, so only one set of refs gets
        // constrained per pass.
        if (viewState.state.initScreenVisible) {

            Box(
                modifier = Modifier.constrainAs(languageScreen) {
                    // The shared constraint object is invoked with the ref's constrain scope as
                    // its argument, so the same rules can be reused across screens.
                    FillParentConstraints(this)
                },
                contentAlignment = Alignment.TopStart
            ) {
                // Locale changes and the continue action are routed to the view model, which
                // presumably clears initScreenVisible to reveal the pager.
                LanguageScreen(
                    viewState.state.languageData,
                    LocaleChangeHandler(viewModel),
                    ContinueClickAction(viewModel)
                )
            }

        } else {
            // The page count follows the item list size. With zero items no pages render, but the
            // buttons below can still appear.
            HorizontalPager(
                count = viewState.state.pagerData.items.size,
                modifier = Modifier.constrainAs(onBoardingPager) {
                    FillParentAnchors(this)
                },
                state = pagerState,
                key = IntIdentity,
                content = { page -> with(PagerItemContent(viewState)) { invoke(page) } }
            )
            // Dots only appear when there is something to page between. For example, one item
            // gives size 1, which fails the check, so no indicator is drawn.
            if (viewState.state.pagerData.items.size > 1) {

                HorizontalPagerIndicator(
                    pagerState = pagerState,
                    modifier = Modifier.constrainAs(onBoardingPagerIndicator) {
                        BottomMarginConstraints(this)
                    },
                    activeColor = MaterialTheme.colors.onSurface,
                    inactiveColor = MaterialTheme.colors.primaryVariant.copy(alpha = 0.5f)
                )
            }
            // The start button is wired to SkipAction, not NextClickAction. It is constrained with
            // its own bottom/end/start rules.
            if (viewState.state.startButton.isVisible) {
                // The modifier order is size, then background, then constraints, then click. The
                // rounded background is drawn in the fixed 100 by 44 dp box before the click
                // handler is added.
                Column(
                    modifier = Modifier
                        .size(
                            width = 100.dp,
                            height = 44.dp
                        )
                        .background(
                            color = MaterialTheme.colors.secondary,
                            shape = MaterialTheme.shapes.medium
                        )
                        .constrainAs(onBoardingStart) {
                            BottomEndStartConstraints(this)
                        }
                        .clickable(onClick = SkipAction(viewModel)),
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Text(
                        text = viewState.state.startButton.label.uppercase(),
                        color = MaterialTheme.colors.onBackground,
                        style = MaterialTheme.typography.button.copy(fontWeight = FontWeight.Bold)
                    )
                }
            }

            // Same size and style as the start button, but anchored with BottomEndConstraints and
            // advancing through NextClickAction.
            if (viewState.state.nextButton.isVisible) {
                Column(
                    modifier = Modifier
                        .size(
                            width = 100.dp,
                            height = 44.dp
                        )
                        .background(
                            color = MaterialTheme.colors.secondary,
                            shape = MaterialTheme.shapes.medium
                        )
                        .constrainAs(onBoardingNext) {
                            BottomEndConstraints(this)
                        }
                        .clickable(onClick = NextClickAction(viewModel)),
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Text(
                        text = viewState.state.nextButton.label.uppercase(),
                        color = MaterialTheme.colors.onBackground,
                        style = MaterialTheme.typography.button.copy(fontWeight = FontWeight.Bold)
                    )
                }
            }

            // Skip is plain bold text in onPrimary with no background box, handled by
            // SkipClickAction.
            if (viewState.state.skipButton.isVisible) {
                Text(
                    text = viewState.state.skipButton.label.uppercase(),
                    modifier = Modifier
                        .constrainAs(onBoardingSkip) {
                            BottomStartConstraints(this)
                        }
                        .clickable(onClick = SkipClickAction(viewModel)),
                    color = MaterialTheme.colors.onPrimary,
                    style = MaterialTheme.typography.button.copy(fontWeight = FontWeight.Bold)
                )
            }
        }


        // Helpers created during this pass changed, so the layout has to be recomputed
        if (helpersHashCode != oldHelpers) {
            // Without this call, helpers added or removed in this pass would not take effect until
            // some other change forced a new measurement.
            onHelpersChanged()
        }
    }
}
