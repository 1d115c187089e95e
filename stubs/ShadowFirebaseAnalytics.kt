// Robolectric shadow standing in for Google Analytics for Firebase, whose measurement service can't start here
// (under Robolectric it logs "Data collection startup failed. No data will be collected."):
// FirebaseAnalytics.getInstance(context) gives the app's one instance, and what the app logs through it
// (logEvent, setUserId) is recorded, so the app's AnalyticsManagerImpl runs unchanged on firebase-analytics' API.
// Use: @Config(shadows = [ShadowFirebaseAnalytics::class]).
package stubs

import android.content.Context
import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.Resetter
import org.robolectric.shadow.api.Shadow

/** One logged event: its name and parameters. */
data class AnalyticsEvent(val name: String, val params: Bundle?)

@Implements(FirebaseAnalytics::class)
class ShadowFirebaseAnalytics {

    companion object {
        private val logged = mutableListOf<AnalyticsEvent>()

        /** The events logged so far in this test, oldest first. */
        val events: List<AnalyticsEvent> get() = synchronized(logged) { logged.toList() }

        /** The user id last set (null once cleared). */
        @Volatile
        var userId: String? = null
            private set

        /** Every user id set, in order (null for a clear). */
        val userIds: MutableList<String?> = java.util.Collections.synchronizedList(mutableListOf())

        private var instance: FirebaseAnalytics? = null

        @JvmStatic
        @Implementation
        fun getInstance(context: Context): FirebaseAnalytics =
            instance ?: Shadow.newInstanceOf(FirebaseAnalytics::class.java).also { instance = it }

        @JvmStatic
        @Resetter
        fun reset() {
            instance = null
            synchronized(logged) { logged.clear() }
            userId = null
            userIds.clear()
        }
    }

    @Implementation
    fun logEvent(name: String, params: Bundle?) {
        synchronized(logged) { logged.add(AnalyticsEvent(name, params?.let { Bundle(it) })) }
    }

    @Implementation
    fun setUserId(id: String?) {
        userId = id
        userIds.add(id)
    }
}
