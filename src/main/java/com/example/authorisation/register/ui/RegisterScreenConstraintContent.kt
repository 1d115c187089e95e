/*
 * Lays out the registration screen inside a ConstraintLayout scope: a toolbar pinned to the top, a
 * padded scrolling list of items below it, and a full-width button pinned to the bottom. Each
 * invoke() clears the scope, creates three fresh references, constrains each Box to them through
 * constrainAs, and fills them from viewState and viewModel. It reads the helper hash before and
 * after composing so that onHelpersChanged fires only when helpers changed.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER")

package com.example.authorisation.register.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstraintLayoutScope
import androidx.constraintlayout.compose.Dimension
import com.example.authorisation.register.RegisterVM
import com.example.authorisation.register.RegisterViewState
import com.welnolix.arthas.view_model.ViewState
import com.welnolix.compose.button.ButtonWidget
import com.welnolix.compose.toolbar.BaseToolbar
import com.welnolix.feature.common.base.adapter_view_model.BaseAdapter

class RegisterScreenConstraintContent(
    private val scope: ConstraintLayoutScope,
    private val changed: Int,
    private val onHelpersChanged: () -> Unit,
    private val viewState: ViewState<RegisterViewState>,
    private val viewModel: RegisterVM,
) {
    @Composable
    operator fun invoke() {
        // Captured before reset so the check at the end compares against the state before this
        // composition.
        val helpersHashCode = scope.helpersHashCode
        // Clearing the scope first means createRefs hands out a fresh set on every recomposition.
        scope.reset()
        // The three references are taken in order: toolbar, items, button.
        val constraintRef = scope.createRefs()
        val toolbarRef = constraintRef.component1()
        val itemsRef = constraintRef.component2()
        val buttonRef = constraintRef.component3()
        val toolbarModifier = with(scope) {
            Modifier.constrainAs(toolbarRef) {
                top.linkTo(parent.top)
            }
        }
        Box(toolbarModifier) {
            BaseToolbar(viewState.state.toolbarItem)
        }
        // Keyed on both refs, so the lambda is rebuilt only when a reference changes.
        // fillToConstraints makes the list exactly as tall as the gap between the toolbar's bottom
        // and the button's top.
        val itemsConstraints = remember<ConstrainScope.() -> Unit>(toolbarRef, buttonRef) {
            {
                top.linkTo(toolbarRef.bottom)
                bottom.linkTo(buttonRef.top)
                height = Dimension.fillToConstraints
            }
        }
        val itemsModifier = with(scope) {
            Modifier.padding(start = 16.dp, end = 16.dp).constrainAs(itemsRef, itemsConstraints)
        }
        Box(itemsModifier) {
            // Items sit 2dp apart, and the first starts 16dp below the list's top edge.
            LazyColumn(Modifier.fillMaxSize(),
                verticalArrangement = Arrangement.spacedBy(2.dp), contentPadding = PaddingValues(0.dp,16.dp,0.dp,0.dp)){
                val items = viewState.state.items
                val vm = viewModel
                // Keys are positions, so each row's identity follows its slot rather than its
                // content. BaseAdapter draws each item with the view model.
                itemsIndexed(items, key = { index, _ -> index }) { index, item -> BaseAdapter(index, item, vm) }
            }
        }
        val buttonModifier = with(scope) {
            Modifier.padding(start = 16.dp, end = 16.dp, bottom = 16.dp).constrainAs(buttonRef) {
                bottom.linkTo(parent.bottom)
                start.linkTo(parent.start)
                end.linkTo(parent.end)
                // Linked to both parent edges with fillToConstraints, the button stretches across
                // the parent's full width.
                width = Dimension.fillToConstraints
            }
        }
        Box(buttonModifier) {
            ButtonWidget(viewState.state.buttonItem)
        }
        // Helpers added or removed during composition require the layout to be remeasured
        if (scope.helpersHashCode != helpersHashCode) {
            onHelpersChanged.invoke()
        }
    }
}
