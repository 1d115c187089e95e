/*
 * Base activity whose single-argument onCreate runs super first, then passes this activity to
 * updateResources and updateLayout.
 */
package com.welnolix.common.activity

import android.os.Bundle
import android.os.PersistableBundle
import androidx.activity.ComponentActivity
import com.welnolix.common.locale.updateLayout
import com.welnolix.common.locale.updateResources

abstract class BaseActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?, persistentState: PersistableBundle?) {
        super.onCreate(savedInstanceState, persistentState)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Only this overload calls the helpers; the PersistableBundle overload above just
        // delegates to super.
        updateResources(this, this)
        updateLayout(this)
    }
}
