package com.welnolix.compose.search_autocomplete.layouts

import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import com.welnolix.compose.badge_strip.BadgeStripList
import com.welnolix.compose.badge_strip.BadgeStripWidget
import com.welnolix.compose.product_slider.ProductStatusType
import com.welnolix.compose.product_slider.components.ProductItemTimer
import com.welnolix.compose.search_autocomplete.components.SearchAutoCompleteDisabled
import com.welnolix.compose.search_autocomplete.components.SearchAutoCompleteImage
import com.welnolix.compose.search_autocomplete.components.SearchAutoCompleteOldPrice
import com.welnolix.compose.search_autocomplete.components.SearchAutoCompletePrices
import com.welnolix.compose.search_autocomplete.components.SearchAutoCompleteTitle
import kotlinx.coroutines.flow.MutableStateFlow

// Each lambda records which arguments changed and skips recomposition when none did.
@Suppress("UNCHECKED_CAST")
object `ComposableSingletons$LayoutsKt` {
    /**
     * Each lambda is created once in this object and reused, and the number passed to
     * composableLambdaInstance is the same id used for its trace event.
     */
    internal val `lambda-1`: (String, ProductStatusType, Composer, Int) -> Unit =
        composableLambdaInstance(1615694350, false) { imageUrl: String, statusType: ProductStatusType, composer: Composer?, changed: Int ->
            var dirty = changed
            // A zero in bits 0xe means the caller did not settle whether the first argument
            // changed, so the composer compares it against the remembered value; 4 marks it
            // changed and 2 unchanged.
            if ((changed and 0xe) == 0) {
                dirty = (if (composer!!.changed(imageUrl)) 4 else 2) or changed
            }
            // The same applies to the second argument in bits 0x70: 32 marks it changed and 16
            // unchanged. Slots the caller already filled are kept as passed.
            if ((changed and 0x70) == 0) {
                dirty = dirty or (if (composer!!.changed(statusType)) 32 else 16)
            }
            // Skipping needs the masked bits to equal 146 = 2 + 16 + 128, which holds only when
            // both argument slots read unchanged, and the composer must also report skipping;
            // otherwise the body runs again.
            if ((dirty and 0x2db) == 146 && composer!!.skipping) {
                composer.skipToGroupEnd()
            } else {
                if (isTraceInProgress()) {
                    // Tracing starts only while a trace is running, and each start is paired with
                    // the traceEventEnd below; removing either side leaves the trace unbalanced.
                    traceEventStart(1615694350, dirty, -1,
                        "com.welnolix.compose.search_autocomplete.layouts.ComposableSingletons\$LayoutsKt.lambda-1.<anonymous> (Layouts.kt:55)")
                }
                // Only the two argument slots are forwarded, so the callee can reuse this
                // comparison of imageUrl and statusType instead of repeating it.
                SearchAutoCompleteImage(imageUrl, statusType, composer, (dirty and 0xe) or (dirty and 0x70))
                if (isTraceInProgress()) {
                    traceEventEnd()
                }
            }
        } as (String, ProductStatusType, Composer, Int) -> Unit

    internal val `lambda-2`: (String, ProductStatusType, Composer, Int) -> Unit =
        composableLambdaInstance(1584189054, false) { title: String, statusType: ProductStatusType, composer: Composer?, changed: Int ->
            var dirty = changed
            if ((changed and 0xe) == 0) {
                dirty = (if (composer!!.changed(title)) 4 else 2) or changed
            }
            if ((changed and 0x70) == 0) {
                dirty = dirty or (if (composer!!.changed(statusType)) 32 else 16)
            }
            if ((dirty and 0x2db) == 146 && composer!!.skipping) {
                composer.skipToGroupEnd()
            } else {
                if (isTraceInProgress()) {
                    traceEventStart(1584189054, dirty, -1,
                        "com.welnolix.compose.search_autocomplete.layouts.ComposableSingletons\$LayoutsKt.lambda-2.<anonymous> (Layouts.kt:58)")
                }
                SearchAutoCompleteTitle(title, statusType, composer, (dirty and 0xe) or (dirty and 0x70))
                if (isTraceInProgress()) {
                    traceEventEnd()
                }
            }
        } as (String, ProductStatusType, Composer, Int) -> Unit

    internal val `lambda-3`: (BadgeStripList, MutableStateFlow<ProductStatusType>, Composer, Int) -> Unit =
        composableLambdaInstance(2055365753, false) { _stripList: BadgeStripList, _statusType: MutableStateFlow<ProductStatusType>, composer: Composer?, changed: Int ->
            if (isTraceInProgress()) {
                traceEventStart(2055365753, changed, -1,
                    "com.welnolix.compose.search_autocomplete.layouts.ComposableSingletons\$LayoutsKt.lambda-3.<anonymous> (Layouts.kt:61)")
            }
            // This body has no change check and always calls BadgeStripWidget. It passes null for
            // the third argument, and the flag values 72 and 4 are fixed rather than taken from
            // changed.
            BadgeStripWidget(_stripList, _statusType, null, composer, 72, 4)
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } as (BadgeStripList, MutableStateFlow<ProductStatusType>, Composer, Int) -> Unit

    internal val `lambda-4`: (String, ProductStatusType, Composer, Int) -> Unit =
        composableLambdaInstance(1260217876, false) { oldPrice: String, statusType: ProductStatusType, composer: Composer?, changed: Int ->
            var dirty = changed
            if ((changed and 0xe) == 0) {
                dirty = (if (composer!!.changed(oldPrice)) 4 else 2) or changed
            }
            if ((changed and 0x70) == 0) {
                dirty = dirty or (if (composer!!.changed(statusType)) 32 else 16)
            }
            if ((dirty and 0x2db) == 146 && composer!!.skipping) {
                composer.skipToGroupEnd()
            } else {
                if (isTraceInProgress()) {
                    traceEventStart(1260217876, dirty, -1,
                        "com.welnolix.compose.search_autocomplete.layouts.ComposableSingletons\$LayoutsKt.lambda-4.<anonymous> (Layouts.kt:64)")
                }
                SearchAutoCompleteOldPrice(oldPrice, statusType, composer, (dirty and 0xe) or (dirty and 0x70))
                if (isTraceInProgress()) {
                    traceEventEnd()
                }
            }
        } as (String, ProductStatusType, Composer, Int) -> Unit

    internal val `lambda-5`: (String, ProductStatusType, Composer, Int) -> Unit =
        composableLambdaInstance(-1959016403, false) { price: String, statusType: ProductStatusType, composer: Composer?, changed: Int ->
            var dirty = changed
            if ((changed and 0xe) == 0) {
                dirty = (if (composer!!.changed(price)) 4 else 2) or changed
            }
            if ((changed and 0x70) == 0) {
                dirty = dirty or (if (composer!!.changed(statusType)) 32 else 16)
            }
            if ((dirty and 0x2db) == 146 && composer!!.skipping) {
                composer.skipToGroupEnd()
            } else {
                if (isTraceInProgress()) {
                    traceEventStart(-1959016403, dirty, -1,
                        "com.welnolix.compose.search_autocomplete.layouts.ComposableSingletons\$LayoutsKt.lambda-5.<anonymous> (Layouts.kt:67)")
                }
                SearchAutoCompletePrices(price, statusType, composer, (dirty and 0xe) or (dirty and 0x70))
                if (isTraceInProgress()) {
                    traceEventEnd()
                }
            }
        } as (String, ProductStatusType, Composer, Int) -> Unit

    internal val `lambda-6`: (String, Boolean, ProductStatusType, Composer, Int) -> Unit =
        composableLambdaInstance(-852859891, false) { time: String, displayDays: Boolean, statusType: ProductStatusType, composer: Composer?, changed: Int ->
            var dirty = changed
            if ((changed and 0xe) == 0) {
                dirty = (if (composer!!.changed(time)) 4 else 2) or changed
            }
            if ((changed and 0x70) == 0) {
                dirty = dirty or (if (composer!!.changed(displayDays)) 32 else 16)
            }
            // A third argument occupies bits 0x380, where 256 marks it changed and 128 unchanged.
            if ((changed and 0x380) == 0) {
                dirty = dirty or (if (composer!!.changed(statusType)) 256 else 128)
            }
            // With three arguments the mask widens to 0x16db, and 1170 = 2 + 16 + 128 + 1024 holds
            // only when all three argument slots read unchanged.
            if ((dirty and 0x16db) == 1170 && composer!!.skipping) {
                composer.skipToGroupEnd()
            } else {
                if (isTraceInProgress()) {
                    traceEventStart(-852859891, dirty, -1,
                        "com.welnolix.compose.search_autocomplete.layouts.ComposableSingletons\$LayoutsKt.lambda-6.<anonymous> (Layouts.kt:70)")
                }
                // All three argument slots are forwarded together, null fills the fourth
                // parameter, and 8 is passed as a separate flag word.
                ProductItemTimer(time, displayDays, statusType, null, composer,
                    (dirty and 0xe) or (dirty and 0x70) or (dirty and 0x380), 8)
                if (isTraceInProgress()) {
                    traceEventEnd()
                }
            }
        } as (String, Boolean, ProductStatusType, Composer, Int) -> Unit

    internal val `lambda-7`: (String, Composer, Int) -> Unit =
        composableLambdaInstance(-749060695, false) { it: String, composer: Composer?, changed: Int ->
            var dirty = changed
            if ((changed and 0xe) == 0) {
                dirty = dirty or (if (composer!!.changed(it)) 4 else 2)
            }
            // With one argument the mask shrinks to 0x5b, and 18 = 2 + 16.
            if ((dirty and 0x5b) == 18 && composer!!.skipping) {
                composer.skipToGroupEnd()
            } else {
                if (isTraceInProgress()) {
                    traceEventStart(-749060695, dirty, -1,
                        "com.welnolix.compose.search_autocomplete.layouts.ComposableSingletons\$LayoutsKt.lambda-7.<anonymous> (Layouts.kt:73)")
                }
                // Only the single argument's slot is forwarded.
                SearchAutoCompleteDisabled(it, composer, dirty and 0xe)
                if (isTraceInProgress()) {
                    traceEventEnd()
                }
            }
        } as (String, Composer, Int) -> Unit
}
