/*
 * Keeps the typed code in enteredCode, whose setter strips non-digits, caps the code at
 * codeLength, redraws the boxes and notifies the change listener. Key presses, the input
 * connection and the SMS result all change the code through that setter. The boxes are child
 * SymbolViews that draw from the outer style, and a new style rebuilds them. SMS reading pairs a
 * broadcast receiver with an activity-result launcher: startListeningForIncomingMessages creates
 * both, and stopListening drops both on detach or after one result.
 */
package com.welnolix.common.compound_view.smsconfirmationview

import android.annotation.SuppressLint
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Typeface
import android.os.Build
import android.text.InputType
import android.util.AttributeSet
import android.util.TypedValue
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.BaseInputConnection
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputConnection
import android.view.inputmethod.InputMethodManager
import android.widget.LinearLayout
import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResultLauncher
import androidx.core.content.res.ResourcesCompat
import com.google.android.gms.auth.api.phone.SmsRetriever
import com.welnolix.common.R
import com.welnolix.common.compound_view.smsconfirmationview.smsretriever.SmsParser
import com.welnolix.common.compound_view.smsconfirmationview.smsretriever.SmsRetrieverContract
import com.welnolix.common.compound_view.smsconfirmationview.smsretriever.SmsRetrieverReceiver

/**
 * A row of boxes, one per digit of a one-time code, typed with the number keyboard. Looks and
 * behaviour come from the scv_* attributes or from the setters beside this class.
 *
 * smsDetectionMode AUTO asks for the user's consent to read the next incoming SMS as soon as the
 * view is attached (MANUAL waits for startListeningForIncomingMessages, DISABLED never reads
 * messages); the first run of codeLength digits in that SMS becomes the code.
 */
class SmsConfirmationView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Keep this declaration order, because readSmsDetectionMode indexes values() with the XML enum
     * number.
     */
    enum class SmsDetectionMode { DISABLED, AUTO, MANUAL }

    /**
     * Sizes are in pixels; a zero symbolTextFont keeps the default typeface.
     */
    data class Style(
        val codeLength: Int,
        val showCursor: Boolean,
        val isPasteEnabled: Boolean,
        val symbolWidth: Int,
        val symbolHeight: Int,
        val symbolsSpacing: Int,
        val symbolBackgroundColor: Int,
        val symbolBorderColor: Int,
        val symbolBorderActiveColor: Int,
        val symbolBorderWidth: Int,
        val symbolBorderCornerRadius: Float,
        val symbolTextColor: Int,
        val symbolTextSize: Float,
        val symbolTextFont: Int,
    )

    /**
     * The initialiser bypasses this setter. The setter stores the new value first, so the trim
     * below already uses the new codeLength.
     */
    var style: Style = readStyle(context, attrs, defStyleAttr)
        set(value) {
            field = value
            /**
             * Shrinking the length trims the code through its setter, which also notifies the
             * listener; growing the length keeps the code.
             */
            if (enteredCode.length > value.codeLength) enteredCode = enteredCode.take(value.codeLength)
            /**
             * The box count may have changed, so the children are rebuilt, not just redrawn.
             */
            buildSymbols()
        }

    /**
     * The initial empty value skips the setter, so construction reports no change.
     */
    var enteredCode: String = ""
        set(value) {
            // With codeLength 4, assigning "12a345" stores "1234". Appending to a full code leaves
            // it unchanged, but the listener still fires.
            field = value.filter { it.isDigit() }.take(style.codeLength)
            updateSymbols()
            // isComplete is true only when every box holds a digit.
            onChangeListener?.invoke(field, field.length == style.codeLength)
        }

    var smsDetectionMode: SmsDetectionMode = readSmsDetectionMode(context, attrs, defStyleAttr)
        set(value) {
            field = value
            // Covers a switch to AUTO after attachment, when onAttachedToWindow won't run again.
            if (value == SmsDetectionMode.AUTO && isAttachedToWindow) startListeningForIncomingMessages()
        }

    /**
     * Receives every key code that onKeyDown sees, handled or not, plus KEYCODE_ENTER for any
     * soft-keyboard editor action.
     */
    var keyboardListener: KeyboardListener? = null

    private var onChangeListener: ((code: String, isComplete: Boolean) -> Unit)? = null
    /**
     * Non-null from a start until stopListening; this is the check that prevents registering
     * twice.
     */
    private var smsReceiver: SmsRetrieverReceiver? = null
    /**
     * Registered without a lifecycle owner, so stopListening has to unregister it.
     */
    private var consentLauncher: ActivityResultLauncher<Intent>? = null

    /**
     * Runs after the property initialisers, so style and enteredCode are ready when buildSymbols
     * reads them.
     */
    init {
        orientation = HORIZONTAL
        isFocusable = true
        isFocusableInTouchMode = true
        buildSymbols()
        // Focus must come before the keyboard, so that the input method connects to this view.
        setOnClickListener { showKeyboard() }
        // The active border depends on hasFocus(), so any focus change redraws the boxes.
        setOnFocusChangeListener { _, _ -> updateSymbols() }
    }

    /** [listener] gets the code after every change and whether it has all its digits. */
    fun setOnChangeListener(listener: (code: String, isComplete: Boolean) -> Unit) {
        onChangeListener = listener
    }

    /**
     * Registers for the next incoming SMS and asks the user's consent to read it. Needs a
     * ComponentActivity behind the view's context; does nothing a second time while registered.
     */
    fun startListeningForIncomingMessages() {
        // While already listening, no second receiver or launcher is made.
        if (smsReceiver != null) return
        // With no ComponentActivity in the context chain there is no result registry, so nothing
        // starts.
        val activity = findActivity() ?: return
        // The identity hash keeps the registry keys of several views on one activity apart.
        consentLauncher = activity.activityResultRegistry.register(
            "SmsConfirmationView#" + System.identityHashCode(this),
            SmsRetrieverContract()
        ) { message ->
            message?.let { SmsParser.parseOneTimeCode(it, style.codeLength) }?.let { enteredCode = it }
            // Runs after every result, including a declined consent or an SMS without a code, so
            // one start reads at most one message.
            stopListening()
        }
        val receiver = object : SmsRetrieverReceiver() {
            override fun onConsentIntentRetrieved(intent: Intent) {
                consentLauncher?.launch(intent)
            }
        }
        smsReceiver = receiver
        val filter = IntentFilter(SmsRetriever.SMS_RETRIEVED_ACTION)
        // The overload that takes an export flag exists from API 33. The receiver is exported
        // because Google Play services sends the broadcast, guarded by SEND_PERMISSION.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(receiver, filter, SmsRetriever.SEND_PERMISSION, null, Context.RECEIVER_EXPORTED)
        } else {
            context.registerReceiver(receiver, filter, SmsRetriever.SEND_PERMISSION, null)
        }
        // A null sender accepts any number. This call comes after registration, so the broadcast
        // finds the receiver.
        SmsRetriever.getClient(context).startSmsUserConsent(null)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (smsDetectionMode == SmsDetectionMode.AUTO) startListeningForIncomingMessages()
    }

    override fun onDetachedFromWindow() {
        // Every detach stops listening, and AUTO starts again on the next attach.
        stopListening()
        super.onDetachedFromWindow()
    }

    override fun onCheckIsTextEditor(): Boolean = true

    override fun onCreateInputConnection(outAttrs: EditorInfo): InputConnection {
        outAttrs.inputType = InputType.TYPE_CLASS_NUMBER
        // Done routes to performEditorAction below; NO_EXTRACT_UI keeps a landscape keyboard from
        // hiding the boxes behind its own field.
        outAttrs.imeOptions = EditorInfo.IME_ACTION_DONE or EditorInfo.IME_FLAG_NO_EXTRACT_UI
        return object : BaseInputConnection(this, false) {
            override fun commitText(text: CharSequence, newCursorPosition: Int): Boolean {
                // Typed digits arrive one by one; a pasted code arrives whole and is taken only
                // when pasting is enabled.
                if (text.length == 1 || style.isPasteEnabled) enteredCode += text
                return true
            }

            override fun deleteSurroundingText(beforeLength: Int, afterLength: Int): Boolean {
                // Deletes from the end: "1234" with beforeLength 2 becomes "12", and beforeLength
                // 0 still removes one digit.
                enteredCode = enteredCode.dropLast(beforeLength.coerceAtLeast(1))
                return true
            }

            override fun performEditorAction(editorAction: Int): Boolean {
                // Every editor action is reported as Enter and leaves the code untouched.
                keyboardListener?.keyboardEvent(KeyEvent.KEYCODE_ENTER)
                return true
            }
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        keyboardListener?.keyboardEvent(keyCode)
        when {
            // Digit key codes are consecutive from KEYCODE_0, so KEYCODE_7 minus KEYCODE_0 is 7,
            // and adding that Int to the String appends "7".
            keyCode in KeyEvent.KEYCODE_0..KeyEvent.KEYCODE_9 -> enteredCode += (keyCode - KeyEvent.KEYCODE_0)
            keyCode == KeyEvent.KEYCODE_DEL -> enteredCode = enteredCode.dropLast(1)
            else -> return super.onKeyDown(keyCode, event)
        }
        return true
    }

    private fun stopListening() {
        // unregisterReceiver throws for a receiver that isn't registered, so that failure is
        // swallowed.
        smsReceiver?.let { runCatching { context.unregisterReceiver(it) } }
        // Clearing both fields lets a later start register again.
        smsReceiver = null
        consentLauncher?.unregister()
        consentLauncher = null
    }

    private fun showKeyboard() {
        requestFocus()
        (context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
            .showSoftInput(this, InputMethodManager.SHOW_IMPLICIT)
    }

    private fun buildSymbols() {
        removeAllViews()
        // Boxes after the first get the spacing as a start margin, so 4 boxes of 42 dp with 8 dp
        // spacing span 4*42 + 3*8 = 192 dp.
        repeat(style.codeLength) { index ->
            addView(SymbolView(context), LayoutParams(style.symbolWidth, style.symbolHeight).apply {
                if (index > 0) marginStart = style.symbolsSpacing
            })
        }
        updateSymbols()
    }

    private fun updateSymbols() {
        for (index in 0 until childCount) {
            // Every child is a SymbolView, because buildSymbols adds nothing else.
            val symbol = getChildAt(index) as SymbolView
            symbol.char = enteredCode.getOrNull(index)
            // The box the next digit goes into is the active one while the view has the focus.
            symbol.isActive = hasFocus() && index == enteredCode.length.coerceAtMost(style.codeLength - 1)
            symbol.invalidate()
        }
    }

    private fun findActivity(): ComponentActivity? {
        var current: Context? = context
        // Unwraps contexts until it reaches an activity; a context that isn't a wrapper ends the
        // walk and yields null unless it is a ComponentActivity.
        while (current is ContextWrapper && current !is ComponentActivity) current = current.baseContext
        return current as? ComponentActivity
    }

    /** One box: background, border (the active colour on the active box) and its digit. */
    @SuppressLint("ViewConstructor")
    private inner class SymbolView(context: Context) : View(context) {
        var char: Char? = null
        var isActive = false
        private val rect = RectF()
        private val fill = Paint(Paint.ANTI_ALIAS_FLAG).apply { this.style = Paint.Style.FILL }
        private val border = Paint(Paint.ANTI_ALIAS_FLAG).apply { this.style = Paint.Style.STROKE }
        private val text = Paint(Paint.ANTI_ALIAS_FLAG).apply { textAlign = Paint.Align.CENTER }

        override fun onDraw(canvas: Canvas) {
            // The outer view's Style, read again on every draw.
            val s = this@SmsConfirmationView.style
            val half = s.symbolBorderWidth / 2f
            // Inset by half the border width because a stroke is centred on its path; a 2 px
            // border on a 42x48 box gives the rectangle 1,1 to 41,47.
            rect.set(half, half, width - half, height - half)
            fill.color = s.symbolBackgroundColor
            canvas.drawRoundRect(rect, s.symbolBorderCornerRadius, s.symbolBorderCornerRadius, fill)
            border.color = if (isActive) s.symbolBorderActiveColor else s.symbolBorderColor
            border.strokeWidth = s.symbolBorderWidth.toFloat()
            canvas.drawRoundRect(rect, s.symbolBorderCornerRadius, s.symbolBorderCornerRadius, border)
            text.color = s.symbolTextColor
            text.textSize = s.symbolTextSize
            // The font is looked up on every draw; 0 means no font attribute was set.
            text.typeface = if (s.symbolTextFont != 0) ResourcesCompat.getFont(context, s.symbolTextFont) else Typeface.DEFAULT
            // Centres the glyphs vertically: with height 48, ascent -20 and descent 6, the
            // baseline is 24 - (-14)/2 = 31.
            val baseline = height / 2f - (text.descent() + text.ascent()) / 2f
            when {
                char != null -> canvas.drawText(char.toString(), width / 2f, baseline, text)
                // An empty active box shows a cursor bar when showCursor is on.
                isActive && s.showCursor -> canvas.drawRect(
                    width / 2f - s.symbolBorderWidth, height * 0.3f,
                    width / 2f + s.symbolBorderWidth, height * 0.7f, text
                )
            }
        }
    }
}

/**
 * Truncates instead of rounding: 1 dp at density 2.625 gives 2.625 px, which becomes 2.
 */
private fun Context.dp(value: Float): Int =
    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, resources.displayMetrics).toInt()

private fun Context.sp(value: Float): Float =
    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, value, resources.displayMetrics)

/**
 * The look given by the scv_* attributes; an attribute left out takes the default here: a 4-digit
 * code in 42x48 dp white boxes 8dp apart, grey 1dp borders (black on the active box) with 4dp
 * corners, 22sp black digits, cursor and paste on.
 */
private fun readStyle(context: Context, attrs: AttributeSet?, defStyleAttr: Int): SmsConfirmationView.Style {
    val array = context.obtainStyledAttributes(attrs, R.styleable.SmsConfirmationView, defStyleAttr, 0)
    try {
        return SmsConfirmationView.Style(
            codeLength = array.getInt(R.styleable.SmsConfirmationView_scv_codeLength, 4),
            showCursor = array.getBoolean(R.styleable.SmsConfirmationView_scv_showCursor, true),
            isPasteEnabled = array.getBoolean(R.styleable.SmsConfirmationView_scv_pasteEnabled, true),
            symbolWidth = array.getDimensionPixelSize(R.styleable.SmsConfirmationView_scv_symbolWidth, context.dp(42f)),
            symbolHeight = array.getDimensionPixelSize(R.styleable.SmsConfirmationView_scv_symbolHeight, context.dp(48f)),
            symbolsSpacing = array.getDimensionPixelSize(R.styleable.SmsConfirmationView_scv_symbolsSpacing, context.dp(8f)),
            symbolBackgroundColor = array.getColor(R.styleable.SmsConfirmationView_scv_symbolBackgroundColor, Color.WHITE),
            symbolBorderColor = array.getColor(R.styleable.SmsConfirmationView_scv_symbolBorderColor, Color.GRAY),
            symbolBorderActiveColor = array.getColor(R.styleable.SmsConfirmationView_scv_symbolBorderActiveColor, Color.BLACK),
            symbolBorderWidth = array.getDimensionPixelSize(R.styleable.SmsConfirmationView_scv_symbolBorderWidth, context.dp(1f)),
            symbolBorderCornerRadius = array.getDimension(R.styleable.SmsConfirmationView_scv_symbolBorderCornerRadius, context.dp(4f).toFloat()),
            symbolTextColor = array.getColor(R.styleable.SmsConfirmationView_scv_symbolTextColor, Color.BLACK),
            symbolTextSize = array.getDimension(R.styleable.SmsConfirmationView_scv_symbolTextSize, context.sp(22f)),
            symbolTextFont = array.getResourceId(R.styleable.SmsConfirmationView_scv_symbolTextFont, 0),
        )
    } finally {
        // Runs even if a read throws, so the TypedArray is always recycled.
        array.recycle()
    }
}

/** scv_smsDetectionMode's enum values (0, 1, 2) are the ordinals of SmsDetectionMode. */
private fun readSmsDetectionMode(context: Context, attrs: AttributeSet?, defStyleAttr: Int): SmsConfirmationView.SmsDetectionMode {
    val array = context.obtainStyledAttributes(attrs, R.styleable.SmsConfirmationView, defStyleAttr, 0)
    try {
        // A missing attribute reads as 0, so the default mode is DISABLED.
        return SmsConfirmationView.SmsDetectionMode.values()[
            array.getInt(R.styleable.SmsConfirmationView_scv_smsDetectionMode, 0)
        ]
    } finally {
        array.recycle()
    }
}
