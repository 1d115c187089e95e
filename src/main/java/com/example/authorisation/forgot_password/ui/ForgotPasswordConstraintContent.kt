/*
 * Lays out the forgot-password screen inside a ConstraintLayout scope supplied by the caller: a
 * toolbar at the top, a scrolling list of adapter items in the middle and a button footer at the
 * bottom. All three read from the same view state, and list items pass the view model on to their
 * adapter. Each composition resets the scope and recreates its references. It then compares the
 * scope's helpers hash with the value taken before the reset, and calls the caller's callback when
 * the two differ.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER")

package com.example.authorisation.forgot_password.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.ConstraintLayoutScope
import androidx.constraintlayout.compose.Dimension
import com.example.authorisation.forgot_password.ForgotPasswordVM
import com.example.authorisation.forgot_password.ForgotPasswordViewState
import com.welnolix.arthas.view_model.ViewState
import com.welnolix.compose.adapter.BaseAdapterItem
import com.welnolix.compose.button.ButtonWidget
import com.welnolix.compose.toolbar.BaseToolbar
import com.welnolix.feature.common.base.adapter_view_model.BaseAdapter

internal class ForgotPasswordConstraintContent(private val scope: ConstraintLayoutScope, private val onHelpersChanged: () -> Unit, private val viewState: ViewState<ForgotPasswordViewState>, private val viewModel: ForgotPasswordVM) {

    @Composable
    operator fun invoke() {
        // Read before reset so the check at the end compares against the previous pass.
        val helpersHashCode: Int = scope.helpersHashCode
        // Clears the previous pass's state so the references below are created afresh each
        // composition.
        scope.reset()
        // Destructured in order: toolbar, list, footer; the list's constraints refer to the other
        // two.
        val (toolbarRef: ConstrainedLayoutReference, listRef: ConstrainedLayoutReference, footerRef: ConstrainedLayoutReference) = scope.createRefs()
        with(scope) {
            Box(modifier = Modifier.constrainAs(ref = toolbarRef, constrainBlock = ForgotPasswordTopConstraints), contentAlignment = Alignment.TopStart, content = {
                BaseToolbar(item = viewState.state.toolbarItem)
            })
            // Remembered on both refs so the constraint block is rebuilt only when a reference
            // changes.
            Box(modifier = Modifier
                .padding(start = 16.dp, end = 16.dp)
                .constrainAs(ref = listRef, constrainBlock = remember(toolbarRef, footerRef) { ForgotPasswordContentConstraints(toolbarRef, footerRef) }), contentAlignment = Alignment.TopStart, content = {
                LazyColumn(modifier = Modifier.fillMaxSize(),
                        contentPadding = PaddingValues(top = 16.dp),
                        verticalArrangement = Arrangement.spacedBy(2.dp)) {
                    // Keys come from ForgotPasswordItemKey, so each item's composition follows its
                    // key rather than its index.
                    itemsIndexed(items = viewState.state.items,
                            key = ForgotPasswordItemKey
                    ) { index: Int, item: BaseAdapterItem ->
                        BaseAdapter(position = index, item = item, viewModel = viewModel)
                    }
                }
            })
            // The footer is pinned to the parent's bottom and spans its full width.
            Box(modifier = Modifier
                .padding(start = 16.dp, end = 16.dp, bottom = 16.dp)
                .constrainAs(ref = footerRef) {
                    bottom.linkTo(parent.bottom)
                    start.linkTo(parent.start)
                    end.linkTo(parent.end)

                    // The width stretches between the start and end links instead of wrapping the
                    // button.
                    width = Dimension.fillToConstraints
                }, contentAlignment = Alignment.TopStart, content = {
                ButtonWidget(item = viewState.state.buttonItem)
            })
        }
        // Helpers changed during this composition, so the layout has to be remeasured
        if (scope.helpersHashCode != helpersHashCode) {
            // The caller decides how to respond, for example by remeasuring as the comment above
            // says.
            onHelpersChanged()
        }
    }

}
