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
import com.welnolix.style.ui.theme.grayPuddle

private const val EMPTY_STRING = ""
private const val KEY_EMPTY = 0

/**
 * The star also matches zero characters, so an empty field passes.
 */
val REGEX_LETTERS_ONLY = Regex("[\\p{L}\\s]*")

@OptIn(ExperimentalFoundationApi::class)
@Composable
fun OutlinedErrorTextField(
    item: OutlinedTextFieldItem
) {
    val coroutineScope = rememberCoroutineScope()
    val bringIntoViewRequester = remember { BringIntoViewRequester() }
    // Password visibility is saveable and survives configuration changes. The focus flag below
    // uses plain remember and starts false again on recreation.
    val passwordVisible = rememberSaveable { mutableStateOf(false) }
    val isFocusCallbackExecuted = remember { mutableStateOf(false) }
    val focusManager = LocalFocusManager.current
    val interactionSource = remember { MutableInteractionSource() }
    val singlePhotoPickerLauncher =
        rememberLauncherForActivityResult(ActivityResultContracts.GetContent())
        { uri: Uri? ->
            if (uri != null) {
                // A null uri means the picker closed without a choice, and the value is then left
                // unchanged.
                item.state.onValueChange(uri.toString(), item.key)
            }
        }

    // Picker-type fields hand the focus over to their click handler instead of the keyboard
    LaunchedEffect(key1 = isFocusCallbackExecuted.value) {
        // This type list must match the one that guards the click overlay below.
        if (isFocusCallbackExecuted.value &&
            (item.state.type == TYPE_DATE || item.state.type == TYPE_TIME || item.state.type == TYPE_FILE || item.state.type == TYPE_DATE_TIME)
        ) {
            // Focus is cleared first so the field does not stay focused while the click handler
            // takes over.
            focusManager.clearFocus()
            item.state.onTextFieldClick(item.key)
            // Resetting the flag changes the effect key, so the next focus event that sets it to
            // true relaunches this effect. If it stayed true, later focus events would not rerun
            // it.
            isFocusCallbackExecuted.value = false
        }
    }

    ConstraintLayout {
        val (inputTextField, clickableField, clearIconBox) = createRefs()
        OutlinedTextField(
            modifier = Modifier
                .bringIntoViewRequester(
                    item.state.useBringIntoViewRequester,
                    bringIntoViewRequester
                )
                .onFocusEvent {
                    outlinedErrorTextFieldFocusCallback(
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
        // This is the same type list as in the focus effect above, so a new picker type must be
        // added in both places.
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

            // The clear icon appears only on optional, non-empty, enabled picker fields, so a
            // mandatory field cannot be emptied here.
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
    // The two-argument call resolves to the library's one-argument modifier, so this extension
    // does not call itself.
    this.bringIntoViewRequester(bringIntoViewRequester)
} else {
    this
}
