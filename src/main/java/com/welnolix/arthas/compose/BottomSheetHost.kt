package com.welnolix.arthas.compose

/**
 * Sealed class to identify which host the bottomSheet is supposed to be displayed from.
 */
sealed class BottomSheetHost {
    /**
     * Default host of [BottomSheetStateData] when none is given.
     */
    object Main: BottomSheetHost()
    object Current : BottomSheetHost()
}
