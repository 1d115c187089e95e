/*
 * Creates the clipboard manager, handing ClipBoardManagerImpl the Android context registered with
 * Koin through a named argument.
 */
package com.peltatro.app

import com.welnolix.common.clipboard_manager.ClipBoardManager
import com.welnolix.common.clipboard_manager.ClipBoardManagerImpl
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object ClipBoardManagerDefinition : Function2<Scope, ParametersHolder, ClipBoardManager> {
    override fun invoke(scope: Scope, params: ParametersHolder): ClipBoardManager {
        // androidContext() throws if Koin was started without an Android context.
        return ClipBoardManagerImpl(
            context = scope.androidContext()
        )
    }
}
