// Stand-in for a Google account's ID token: a JWT with Google's claims (iss, aud, sub, email, given_name,
// family_name, iat, exp), signed with HMAC-SHA256 under a key that only the stand-ins share. The Google
// sign-in shadow (ShadowGoogleSignIn.kt) mints it; the stand-in shop verifies it on V1/social-login and
// V1/social-register, as the real shop verifies Google's signature.
package stubs

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.nio.charset.StandardCharsets.UTF_8
import java.security.MessageDigest
import java.util.Base64
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

data class GoogleAccount(
    val email: String,
    val givenName: String,
    val familyName: String,
    /** Google's stable account id, the token's "sub". */
    val id: String = "1" + MessageDigest.getInstance("SHA-256").digest(email.lowercase().toByteArray(UTF_8))
        .joinToString("") { "%02d".format((it.toInt() and 0xff) % 100) }.take(20),
)

object GoogleIdToken {
    const val ISSUER = "https://accounts.google.com"
    private val key = SecretKeySpec("peltatro stand-in Google signing key".toByteArray(UTF_8), "HmacSHA256")
    private val encoder = Base64.getUrlEncoder().withoutPadding()

    fun mint(account: GoogleAccount, audience: String, lifetimeSeconds: Long = 3600): String {
        val now = System.currentTimeMillis() / 1000
        val header = JsonObject().apply { addProperty("alg", "HS256"); addProperty("kid", "stand-in"); addProperty("typ", "JWT") }
        val claims = JsonObject().apply {
            addProperty("iss", ISSUER)
            addProperty("aud", audience)
            addProperty("azp", audience)
            addProperty("sub", account.id)
            addProperty("email", account.email)
            addProperty("email_verified", true)
            addProperty("name", "${account.givenName} ${account.familyName}".trim())
            addProperty("given_name", account.givenName)
            addProperty("family_name", account.familyName)
            addProperty("iat", now)
            addProperty("exp", now + lifetimeSeconds)
        }
        val signed = encoder.encodeToString(header.toString().toByteArray(UTF_8)) + "." +
            encoder.encodeToString(claims.toString().toByteArray(UTF_8))
        return signed + "." + encoder.encodeToString(sign(signed))
    }

    /** The account a token names, or null when the token is malformed, wrongly signed, not Google's or expired. */
    fun verify(token: String): GoogleAccount? {
        val parts = token.split('.')
        if (parts.size != 3) return null
        val signature = try {
            Base64.getUrlDecoder().decode(parts[2])
        } catch (e: IllegalArgumentException) {
            return null
        }
        if (!MessageDigest.isEqual(signature, sign(parts[0] + "." + parts[1]))) return null
        val claims = try {
            JsonParser.parseString(String(Base64.getUrlDecoder().decode(parts[1]), UTF_8)).asJsonObject
        } catch (e: Exception) {
            return null
        }
        if (claims.get("iss")?.asString != ISSUER) return null
        if ((claims.get("exp")?.asLong ?: 0) < System.currentTimeMillis() / 1000) return null
        return GoogleAccount(
            email = claims.get("email")?.asString ?: return null,
            givenName = claims.get("given_name")?.asString ?: "",
            familyName = claims.get("family_name")?.asString ?: "",
            id = claims.get("sub")?.asString ?: return null,
        )
    }

    private fun sign(data: String): ByteArray = Mac.getInstance("HmacSHA256").run {
        init(key)
        doFinal(data.toByteArray(UTF_8))
    }
}
