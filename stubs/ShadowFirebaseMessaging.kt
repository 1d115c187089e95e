// Robolectric shadow standing in for Firebase Cloud Messaging, whose servers can't be reached:
// FirebaseMessaging.getInstance().token gives this device's push registration token at once, so the app's
// PushTokenInteractorImpl runs unchanged and sends it to the stand-in shop (Shop.pushTokens records it).
// Use: @Config(shadows = [ShadowFirebaseMessaging::class]) or shadows=stubs.ShadowFirebaseMessaging in
// robolectric.properties.
package stubs

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.messaging.FirebaseMessaging
import java.util.UUID
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.Resetter
import org.robolectric.shadow.api.Shadow

@Implements(FirebaseMessaging::class)
class ShadowFirebaseMessaging {

    companion object {
        /**
         * The registration token FCM would have issued to this install; a test may set its own. (Not named
         * "token": a static getToken() here would stand in for FirebaseMessaging.getToken().)
         */
        var registrationToken: String = newToken()

        private var instance: FirebaseMessaging? = null

        /** A token shaped like FCM's: an instance id, a colon, then the registration part. */
        fun newToken(): String {
            val id = UUID.randomUUID().toString().replace("-", "")
            return id.take(11) + ":APA91b" + (id + UUID.randomUUID().toString().replace("-", "")).take(52)
        }

        /**
         * The app's single FirebaseMessaging. Robolectric makes it with the no-argument constructor it gives
         * shadowed classes, so none of Firebase's set-up runs: there is no Firebase app, installation or server.
         */
        @JvmStatic
        @Implementation
        fun getInstance(): FirebaseMessaging = instance ?: Shadow.newInstanceOf(FirebaseMessaging::class.java).also { instance = it }

        @JvmStatic
        @Resetter
        fun reset() {
            instance = null
        }
    }

    @Implementation
    fun getToken(): Task<String> = Tasks.forResult(registrationToken)
}
