/*
 * Renders a Material 3 outlined text field whose value, enabled flag, error flag and message come
 * from an OutlinedTextFieldItem, while the item's state supplies the label, type, filter, limits
 * and callbacks. Typed text passes a filter and a length check before it reaches
 * state.onValueChange with the item key. Date, time, date-time and file fields get a transparent
 * overlay that takes taps: file fields open a content picker whose URI comes back as the new
 * value, and the others call onTextFieldClick. Focus reaching such a field is cleared and routed
 * to onTextFieldClick through a flag that a LaunchedEffect watches. Password fields get a
 * show/hide toggle, and optional picker fields that have a value get a clear button.
 */
package com.welnolix.compose.outlined_text_fields

import android.net.Uri
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.relocation.BringIntoViewRequester
import androidx.compose.foundation.relocation.bringIntoViewRequester
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.onFocusEvent
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.input.VisualTransformation
import androidx.constraintlayout.compose.ConstraintLayout
import com.welnolix.compose.R
import com.welnolix.style.ui.theme.grayPuddle

/**
 * Serves both as the value a clear sends and as the content description of both icons.
 */
private const val EMPTY_STRING = ""
private const val KEY_EMPTY = 0

/**
 * Regex.matches needs the whole text to match, so only letters and whitespace pass; because of the
 * star, empty text matches too, which lets a filtered field be emptied.
 */
val REGEX_LETTERS_ONLY = Regex("[\\p{L}\\s]*")

@OptIn(ExperimentalFoundationApi::class)
@Composable
fun OutlinedErrorTextField(
    item: OutlinedTextFieldItem
) {
    // onFocusEvent is not a coroutine, so the suspending bringIntoView call is launched in this
    // scope.
    val coroutineScope = rememberCoroutineScope()
    val bringIntoViewRequester = remember { BringIntoViewRequester() }
    // Saveable, so the shown or hidden password choice survives activity recreation.
    val passwordVisible = rememberSaveable { mutableStateOf(false) }
    // Set by the focus callback and used as the effect key, so the effect reruns when the flag
    // flips; picker fields reset it so the next focus can flip it again.
    val isFocusCallbackExecuted = remember { mutableStateOf(false) }
    val focusManager = LocalFocusManager.current
    val interactionSource = remember { MutableInteractionSource() }
    // GetContent takes a mime type string and yields a null Uri when the user backs out, which is
    // why null is skipped.
    val singlePhotoPickerLauncher =
        rememberLauncherForActivityResult(ActivityResultContracts.GetContent())
        { uri: Uri? ->
            if (uri != null) {
                // The picked content URI is stored as the field's text.
                item.state.onValueChange(uri.toString(), item.key)
            }
        }

    // Picker-type fields hand the focus over to their click handler instead of the keyboard
    LaunchedEffect(key1 = isFocusCallbackExecuted.value) {
        // This type list matches the one guarding the overlay below, so a new picker type has to
        // be added in both places.
        if (isFocusCallbackExecuted.value &&
            (item.state.type == TYPE_DATE || item.state.type == TYPE_TIME || item.state.type == TYPE_FILE || item.state.type == TYPE_DATE_TIME)
        ) {
            // For file fields this path calls onTextFieldClick, not the file picker, unlike a tap
            // on the overlay.
            focusManager.clearFocus()
            item.state.onTextFieldClick(item.key)
            // Setting the flag back to false relaunches the effect once more, but the condition
            // above makes that run do nothing.
            isFocusCallbackExecuted.value = false
        }
    }

    ConstraintLayout {
        // clickableField and clearIconBox are constrained only when the picker branch below
        // composes.
        val (inputTextField, clickableField, clearIconBox) = createRefs()
        OutlinedTextField(
            modifier = Modifier
                .bringIntoViewRequester(
                    item.state.useBringIntoViewRequester,
                    bringIntoViewRequester
                )
                .onFocusEvent {
                    outlinedErrorTextFieldFocusCallback(
                        it,
                        coroutineScope,
                        item,
                        bringIntoViewRequester,
                        isFocusCallbackExecuted
                    )
                }
                .fillMaxWidth()
                .wrapContentHeight()
                .constrainAs(inputTextField, outlinedErrorTextFieldTopConstraints()),
            value = item.value,
            onValueChange = outlinedErrorTextFieldChangeHandler(item),
            enabled = item.isEnabled,
            label = { outlinedErrorTextFieldLabel(item = item) },
            trailingIcon = {
                outlinedErrorTextFieldTrailing(
                    item = item,
                    passwordVisible = passwordVisible
                )
            },
            supportingText = { outlinedErrorTextFieldSupporting(item = item) },
            isError = item.hasError,
            visualTransformation =
            if (passwordVisible.value) VisualTransformation.None else item.state.visualTransformation,
            keyboardOptions = item.state.keyboardOptions,
            keyboardActions = item.state.keyboardActions,
            maxLines = item.state.maxLines,
            shape = MaterialTheme.shapes.medium
        )
        // Composed after the text field, so the overlay is drawn above it and receives taps first.
        if (item.state.type == TYPE_DATE || item.state.type == TYPE_TIME || item.state.type == TYPE_FILE || item.state.type == TYPE_DATE_TIME) {
            // Transparent overlay that captures clicks on picker-type fields
            Box(
                modifier = Modifier
                    .clickable(
                        interactionSource = interactionSource,
                        indication = null,
                        onClick = outlinedErrorTextFieldOnClick(
                            focusManager,
                            item,
                            singlePhotoPickerLauncher
                        )
                    )
                    .constrainAs(clickableField,
                        remember(inputTextField) { outlinedErrorTextFieldCallback(inputTextField) }
                    )
            )

            // Composed after the overlay, so the clear button sits above it and takes its own
            // taps.
            if (!item.isMandatory && item.value.isNotEmpty() && item.isEnabled) {
                Box(
                    modifier = Modifier
                        .clickable(onClick = outlinedErrorTextFieldClearAction(item))
                        .constrainAs(clearIconBox, outlinedErrorTextFieldEndConstraints())
                ) {
                    Icon(
                        painter = painterResource(item.state.clearIcon),
                        contentDescription = EMPTY_STRING,
                        tint = grayPuddle
                    )
                }
            }
        }
    }
}

/** Applies the bring-into-view requester only when [isEnabled] is true. */
@OptIn(ExperimentalFoundationApi::class)
fun Modifier.bringIntoViewRequester(
    isEnabled: Boolean,
    bringIntoViewRequester: BringIntoViewRequester,
): Modifier = if (isEnabled) {
    // One argument resolves to the foundation modifier, so this is not a recursive call.
    this.bringIntoViewRequester(bringIntoViewRequester)
} else {
    this
}

/**
 * On gaining the focus: scrolls the field into view when its state asks for it, and marks the
 * focus so the effect above can hand picker fields over to their click handler.
 */
@OptIn(ExperimentalFoundationApi::class)
private fun outlinedErrorTextFieldFocusCallback(
    focusState: FocusState,
    coroutineScope: CoroutineScope,
    item: OutlinedTextFieldItem,
    bringIntoViewRequester: BringIntoViewRequester,
    isFocusCallbackExecuted: MutableState<Boolean>,
) {
    // onFocusEvent also reports focus loss; only gaining focus does any work.
    if (!focusState.isFocused) return
    if (item.state.useBringIntoViewRequester) {
        coroutineScope.launch { bringIntoViewRequester.bringIntoView() }
    }
    // Set for every field type, but the effect acts only for picker types.
    isFocusCallbackExecuted.value = true
}

/**
 * Together with fillMaxWidth, this pins the field across the parent's top edge.
 */
private fun outlinedErrorTextFieldTopConstraints(): ConstrainScope.() -> Unit = {
    top.linkTo(parent.top)
    start.linkTo(parent.start)
    end.linkTo(parent.end)
}

/**
 * Typed text reaches onValueChange only while it fits the state's filter and character limit, so
 * a rejected key press leaves the value as it was.
 */
private fun outlinedErrorTextFieldChangeHandler(item: OutlinedTextFieldItem): (String) -> Unit = { value ->
    val filter = item.state.filter
    if ((filter == null || filter.matches(value)) && value.length <= item.state.maxCharacters) {
        // With maxCharacters 5, typing "abcdef" (length 6) is dropped; with REGEX_LETTERS_ONLY as
        // filter, "ab1" is dropped because the digit fails the match.
        item.state.onValueChange(value, item.key)
    }
}

@Composable
private fun outlinedErrorTextFieldLabel(item: OutlinedTextFieldItem) {
    Text(text = item.state.label)
}

/**
 * Password fields get an eye button that shows or hides the text; other fields have no trailing
 * icon (picker fields draw their clear button over the field instead).
 */
@Composable
private fun outlinedErrorTextFieldTrailing(
    item: OutlinedTextFieldItem,
    passwordVisible: MutableState<Boolean>,
) {
    // Only TYPE_PASSWORD composes a button; every other type leaves the slot empty.
    if (item.state.type == TYPE_PASSWORD) {
        // While the text is visible, the icon offered is ic_visibility_off, the action that hides
        // it again.
        IconButton(onClick = { passwordVisible.value = !passwordVisible.value }) {
            Icon(
                painter = painterResource(
                    if (passwordVisible.value) R.drawable.ic_visibility_off else R.drawable.ic_visibility
                ),
                contentDescription = EMPTY_STRING
            )
        }
    }
}

/**
 * The error message while the field is in error, else the state's counter text.
 */
@Composable
private fun outlinedErrorTextFieldSupporting(item: OutlinedTextFieldItem) {
    // An error with an empty message shows nothing at all, not the counter.
    val text = if (item.hasError) item.errorMessage else item.state.counterText
    // Empty text composes no Text, so the supporting slot stays empty.
    if (text.isNotEmpty()) Text(text = text)
}

/**
 * A tap on a picker field: a file field opens the file picker for the state's mime type, date and
 * time fields go to the state's click handler with the item key.
 */
private fun outlinedErrorTextFieldOnClick(
    focusManager: FocusManager,
    item: OutlinedTextFieldItem,
    launcher: ManagedActivityResultLauncher<String, Uri?>,
): () -> Unit = {
    focusManager.clearFocus()
    if (item.state.type == TYPE_FILE) {
        // The picked URI arrives later in the launcher callback in OutlinedErrorTextField, not
        // here.
        launcher.launch(item.state.mimeType)
    } else {
        // Date, time and date-time fields reach this branch.
        item.state.onTextFieldClick(item.key)
    }
}

/**
 * The click overlay covers the text field exactly.
 */
private fun outlinedErrorTextFieldCallback(inputTextField: ConstrainedLayoutReference): ConstrainScope.() -> Unit = {
    top.linkTo(inputTextField.top)
    bottom.linkTo(inputTextField.bottom)
    start.linkTo(inputTextField.start)
    end.linkTo(inputTextField.end)
    width = Dimension.fillToConstraints
    height = Dimension.fillToConstraints
}

/**
 * The clear button sits at the field's end, centred on the 56dp input box below the label's 8dp.
 */
private fun outlinedErrorTextFieldEndConstraints(): ConstrainScope.() -> Unit = {
    top.linkTo(parent.top, 24.dp)
    end.linkTo(parent.end, 12.dp)
}

/**
 * The empty string goes straight to onValueChange and skips the filter and length checks of the
 * change handler.
 */
private fun outlinedErrorTextFieldClearAction(item: OutlinedTextFieldItem): () -> Unit = {
    item.state.onValueChange(EMPTY_STRING, item.key)
}
