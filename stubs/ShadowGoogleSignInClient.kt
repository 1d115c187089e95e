// Robolectric shadow standing in for Google sign-in, whose Play services and servers can't be reached:
// GoogleSignIn.getClient(...) stays real, while the client's signOut() completes at once and its
// signInIntent names the stand-in account picker. GoogleSignInStandIn.completeSignIn(activity) then answers
// that intent as Google's picker does, with a signed-in GoogleSignInAccount carrying a stand-in ID token
// (GoogleIdToken.kt) that the stand-in shop accepts on V1/social-login and V1/social-register; the app's
// GoogleSignIn.getSignedInAccountFromIntent reads it unchanged.
// Use: @Config(shadows = [ShadowGoogleSignInClient::class]) or shadows=stubs.ShadowGoogleSignInClient in
// robolectric.properties.
package stubs

import android.app.Activity
import android.content.Intent
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.api.Scope
import com.google.android.gms.common.api.Status
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject

@Implements(GoogleSignInClient::class)
class ShadowGoogleSignInClient {
    @RealObject
    private lateinit var client: GoogleSignInClient

    /** Google keeps no signed-in account here, so signing out is done at once; the stand-in counts it. */
    @Implementation
    fun signOut(): Task<Void> {
        GoogleSignInStandIn.signOuts++
        return Tasks.forResult(null)
    }

    /** The intent of the account picker; it carries the client id the ID token is issued for. */
    @Implementation
    fun getSignInIntent(): Intent {
        val options: GoogleSignInOptions? = client.apiOptions
        return Intent(GoogleSignInStandIn.ACTION_SIGN_IN)
            .putExtra(GoogleSignInStandIn.EXTRA_CLIENT_ID, options?.serverClientId ?: "")
    }
}

/** The stand-in account picker: the Google account that signs in, and the answer to the app's sign-in intent. */
object GoogleSignInStandIn {
    const val ACTION_SIGN_IN = "com.google.android.gms.auth.GOOGLE_SIGN_IN"
    const val EXTRA_CLIENT_ID = "stubs.google.client_id"

    /** The account the picker signs in with; a test may choose another. */
    @JvmStatic
    var account = GoogleAccount(email = "lina.haddad@gmail.com", givenName = "Lina", familyName = "Haddad")

    /** How many times the app signed out of Google. */
    @JvmStatic
    @Volatile
    var signOuts = 0

    /** Google's signed-in account for [account], with an ID token issued for [clientId]. */
    @JvmStatic
    fun signedInAccount(account: GoogleAccount, clientId: String): GoogleSignInAccount = GoogleSignInAccount.zaa(
        account.id,
        GoogleIdToken.mint(account, clientId),
        account.email,
        "${account.givenName} ${account.familyName}".trim(),
        account.givenName,
        account.familyName,
        null,
        System.currentTimeMillis() / 1000 + 3600,
        account.id,
        emptySet<Scope>(),
    )

    /** The picker's answer to a sign-in intent, read by GoogleSignIn.getSignedInAccountFromIntent. */
    @JvmStatic
    fun resultData(signInIntent: Intent, account: GoogleAccount = this.account): Intent = Intent()
        .putExtra("googleSignInAccount", signedInAccount(account, signInIntent.getStringExtra(EXTRA_CLIENT_ID) ?: ""))
        .putExtra("googleSignInStatus", Status.RESULT_SUCCESS)

    /**
     * Answers the sign-in intent the activity started last, as the user picking [account] does.
     * Returns false when the activity started no sign-in.
     */
    @JvmStatic
    fun completeSignIn(activity: Activity, account: GoogleAccount = this.account): Boolean {
        val started = shadowOf(activity).nextStartedActivityForResult ?: return false
        if (started.intent.action != ACTION_SIGN_IN) return false
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, resultData(started.intent, account))
        return true
    }

    /** Answers the sign-in intent as the user closing the picker does. */
    @JvmStatic
    fun cancelSignIn(activity: Activity): Boolean {
        val started = shadowOf(activity).nextStartedActivityForResult ?: return false
        if (started.intent.action != ACTION_SIGN_IN) return false
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_CANCELED, null)
        return true
    }
}
