/*
 * Builds the reset-password screen inside a ConstraintLayout scope supplied by the caller: a
 * toolbar, a 56dp subheader row, a padded scrolling list and a footer button, each bound to a
 * reference from createRefs. Toolbar, subheader, button and list data all come from
 * viewState.state, while viewModel is only passed on to the list content. The helpers hash is read
 * before scope.reset() and compared after every constrainAs call, so onHelpersChanged fires only
 * when this composition changed the helpers.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER")

package com.example.authorisation.reset_password.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayoutScope

import com.example.authorisation.reset_password.ResetPasswordVM
import com.example.authorisation.reset_password.ResetPasswordViewState
import com.welnolix.arthas.view_model.ViewState
import com.welnolix.compose.button.ButtonWidget
import com.welnolix.compose.toolbar.BaseToolbar

@Composable
fun ResetPasswordConstraintContent(
    scope: ConstraintLayoutScope,
    onHelpersChanged: () -> Unit,
    viewState: ViewState<ResetPasswordViewState>,
    viewModel: ResetPasswordVM
) {
    // Read before reset() so that the final comparison measures only the change made by this
    // composition.
    val state = scope.helpersHashCode
    // Resets the scope before any createRefs call, so the references and constraints below are
    // rebuilt on every composition.
    scope.reset()

    with(scope) {
        val (
            toolbarRef,
            listRef,
            titleRef,
            buttonRef
        ) = createRefs()
        Box(
            modifier = Modifier.constrainAs(toolbarRef, ParentFillConstraints),
            contentAlignment = Alignment.TopStart
        ) {
            BaseToolbar(item = viewState.state.toolbarItem)
        }
        Row(
            modifier = Modifier
                .height(56.dp)
                .constrainAs(titleRef, remember(toolbarRef) {
                    BelowToolbarConstraints(
                        toolbarRef
                    )
                }),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            val headerText = viewState.state.subHeader
            Text(
                text = headerText,
                style = MaterialTheme.typography.h4
                    .copy(color = MaterialTheme.colors.onBackground)
            )
        }
        Box(
            modifier = Modifier
                .padding(start = 16.dp, end = 16.dp)
                .constrainAs(listRef, remember(titleRef, buttonRef) { FormConstraints(titleRef, buttonRef) }),
            contentAlignment = Alignment.TopStart
        ) {
            LazyColumn(
                modifier = Modifier.fillMaxSize(),
                verticalArrangement = Arrangement.spacedBy(2.dp)
            ) {
                // The returned lambda is called at once with the LazyColumn's receiver scope,
                // which is what lets it add items here.
                ResetPasswordListContent(
                    viewState = viewState,
                    viewModel = viewModel
                )(this)
            }

        }
        Box(
            modifier = Modifier
                .padding(start = 16.dp, end = 16.dp, bottom = 16.dp)
                .constrainAs(buttonRef, FooterConstraints),
            contentAlignment = Alignment.TopStart
        ) {
            ButtonWidget(item = viewState.state.buttonItem)
        }
    }

    // Helpers changed during composition: let the layout re-measure
    if (scope.helpersHashCode != state) {
        onHelpersChanged()
    }

}
