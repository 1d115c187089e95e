// The stand-in shop's customer accounts: registration (V1/customers, V1/social-register), sign-in tokens
// (V1/integration/customer/token, V1/social-login), V1/customers/me with its x-verified-phone header, account
// deletion, password reset links (PUT V1/customers/password, POST V1/customers/resetPassword) and phone
// verification by SMS code. Starts from the "customers" of stubs/shop.json.
package stubs

import com.google.gson.JsonObject
import java.security.SecureRandom
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

class Customer(
    val id: Int,
    var email: String,
    var password: String?,
    var firstname: String,
    var lastname: String,
    var dob: String?,
    var gender: Int?,
    var phone: String?,
    var phoneVerified: Boolean,
    var isSubscribed: Boolean,
    val storeId: Int,
    val createdIn: String,
    var googleId: String? = null,
    val createdAt: String = now(),
    var updatedAt: String = createdAt,
)

/** A password reset link the shop would have mailed. */
data class PasswordReset(val email: String, val token: String, val link: String)

/** A verification code the shop would have sent by SMS. */
data class SmsMessage(val customerId: Int, val phone: String, val code: String)

class Accounts(data: JsonObject, private val settings: () -> JsonObject) {
    private val random = SecureRandom()
    val customers = mutableListOf<Customer>()
    /** Sign-in token to customer id. Tokens of a deleted customer stay, and then name no customer. */
    private val tokens = mutableMapOf<String, Int>()
    private val resetTokens = mutableMapOf<String, String>() // email (lower case) to token
    private val pendingCodes = mutableMapOf<Int, SmsMessage>()
    val passwordResets = mutableListOf<PasswordReset>()
    val smsMessages = mutableListOf<SmsMessage>()

    init {
        data.arr("customers").forEach { element ->
            val c = element.asJsonObject
            customers += Customer(
                id = c.int("id")!!,
                email = c.str("email")!!,
                password = c.str("password"),
                firstname = c.str("firstname") ?: "",
                lastname = c.str("lastname") ?: "",
                dob = c.str("dob"),
                gender = c.int("gender"),
                phone = c.str("phone"),
                phoneVerified = c.bool("phone_verified") ?: false,
                isSubscribed = c.bool("is_subscribed") ?: false,
                storeId = storeId("ar"),
                createdIn = "Arabic",
            )
        }
    }

    private fun storeId(lang: String) = settings().str(if (lang == "ar") "ar_store_id" else "en_store_id")?.toIntOrNull() ?: 1

    fun randomToken(length: Int = 32): String {
        val chars = "abcdefghijklmnopqrstuvwxyz0123456789"
        return (1..length).map { chars[random.nextInt(chars.length)] }.joinToString("")
    }

    fun byEmail(email: String) = customers.firstOrNull { it.email.equals(email.trim(), ignoreCase = true) }

    fun byId(id: Int) = customers.firstOrNull { it.id == id }

    /**
     * Tokens issued here never expire, unlike Magento, whose customer tokens stop working after a
     * configured lifetime.
     */
    private fun issueToken(c: Customer): String = randomToken().also { tokens[it] = c.id }

    // region who is calling

    /** The customer a Bearer token names: 401 without a valid token, 404 when its customer was deleted. */
    fun customerOf(request: Request): Customer {
        val token = request.bearer
        val id = token?.let { tokens[it] }
            ?: throw ApiError(401, "The consumer isn't authorized to access %resources.", mapOf("resources" to "self"))
        return byId(id) ?: throw ApiError(404, "No such entity with %fieldName = %fieldValue", mapOf("fieldName" to "customerId", "fieldValue" to id.toString()))
    }

    /** The customer of a Bearer token if there is one; a bad token is still a 401. */
    fun optionalCustomerOf(request: Request): Customer? = if (request.bearer == null) null else customerOf(request)

    fun verifiedHeader(c: Customer) = mapOf("x-verified-phone" to if (c.phoneVerified) "1" else "0")

    // endregion

    // region the app's Customer

    fun json(c: Customer): Map<String, Any?> = linkedMapOf(
        "id" to c.id,
        "group_id" to 1,
        "created_at" to c.createdAt,
        "updated_at" to c.updatedAt,
        "created_in" to c.createdIn,
        "dob" to c.dob,
        "email" to c.email,
        "firstname" to c.firstname,
        "lastname" to c.lastname,
        "gender" to c.gender,
        "store_id" to c.storeId,
        "website_id" to 1,
        "addresses" to emptyList<Any>(),
        "disable_auto_group_change" to 0,
        "extension_attributes" to mapOf("is_subscribed" to c.isSubscribed),
        "custom_attributes" to listOfNotNull(c.phone?.let { mapOf("attribute_code" to "phone", "value" to it) }),
    )

    // endregion

    // region sign-in

    fun login(request: Request): String {
        val body = request.json()
        val username = body.str("username")
        val password = body.str("password")
        if (username.isNullOrBlank() || password.isNullOrEmpty()) {
            throw ApiError(400, "\"%fieldName\" is required. Enter and try again.", mapOf("fieldName" to if (username.isNullOrBlank()) "username" else "password"))
        }
        val c = byEmail(username)
        // A wrong password here never counts toward a lockout, unlike Magento, which locks a
        // customer account after a configured number of failed sign-ins.
        if (c == null || c.password == null || c.password != password) {
            throw ApiError(401, "The account sign-in was incorrect or your account is disabled temporarily. Please wait and try again later.")
        }
        return issueToken(c)
    }

    private fun googleAccount(token: String?): GoogleAccount {
        if (token.isNullOrEmpty()) throw ApiError(400, "\"%fieldName\" is required. Enter and try again.", mapOf("fieldName" to "id_token"))
        return GoogleIdToken.verify(token) ?: throw ApiError(401, "The Google ID token is not valid.")
    }

    fun socialLogin(request: Request): String {
        val body = request.json()
        val type = body.str("type") ?: ""
        if (!type.equals("google", ignoreCase = true)) {
            throw ApiError(400, "Invalid value of \"%value\" provided for the %fieldName field.", mapOf("value" to type, "fieldName" to "type"))
        }
        val account = googleAccount(body.str("id_token"))
        val c = customers.firstOrNull { it.googleId == account.id } ?: byEmail(account.email)
            ?: throw ApiError(404, "No such entity with %fieldName = %fieldValue", mapOf("fieldName" to "email", "fieldValue" to account.email))
        c.googleId = account.id
        return issueToken(c)
    }

    // endregion

    // region registration

    /** POST V1/customers ({"customer": {...}, "password"}) and V1/social-register (the same plus "id_token" and "type"). */
    fun register(request: Request, social: Boolean): Customer {
        val body = request.json()
        val data = body.getAsJsonObject("customer")
            ?: throw ApiError(400, "\"%fieldName\" is required. Enter and try again.", mapOf("fieldName" to "customer"))
        val account = if (social) googleAccount(body.str("id_token") ?: body.str("tokenId") ?: body.str("token")) else null
        val email = (data.str("email")?.takeIf { it.isNotBlank() } ?: account?.email ?: "").trim()
        for ((field, value) in listOf("email" to email, "firstname" to data.str("firstname"), "lastname" to data.str("lastname"))) {
            if (value.isNullOrBlank()) throw ApiError(400, "\"%fieldName\" is required. Enter and try again.", mapOf("fieldName" to field))
        }
        if (!Regex("^[^@\\s]+@[^@\\s]+\\.[^@\\s]+$").matches(email)) {
            throw ApiError(400, "\"%value\" is not a valid email address.", mapOf("value" to email, "fieldName" to "email"))
        }
        val password = body.str("password")
        if (!social) {
            if (password.isNullOrEmpty()) throw ApiError(400, "\"%fieldName\" is required. Enter and try again.", mapOf("fieldName" to "password"))
            checkPassword(password)
        }
        val dob = data.str("dob")?.takeIf { it.isNotBlank() }
        checkDob(dob)
        val phone = data.arr("custom_attributes").map { it.asJsonObject }
            .firstOrNull { it.str("attribute_code") == "phone" }?.str("value")?.trim()?.takeIf { it.isNotEmpty() }
        phone?.let { checkPhone(it, null) }
        if (byEmail(email) != null) {
            throw ApiError(400, "A customer with the same email address already exists in an associated website.", mapOf("fieldName" to "email"))
        }
        if (account != null && customers.any { it.googleId == account.id }) {
            throw ApiError(400, "This Google account is already linked to a customer.", mapOf("fieldName" to "id_token"))
        }
        val c = Customer(
            id = (customers.maxOfOrNull { it.id } ?: 0) + 1,
            email = email,
            password = if (social) null else password,
            firstname = data.str("firstname")!!.trim(),
            lastname = data.str("lastname")!!.trim(),
            dob = dob,
            gender = data.int("gender"),
            phone = phone,
            // Without SMS verification every phone counts as verified.
            phoneVerified = settings().bool("sms_verification_enabled") != true,
            isSubscribed = data.getAsJsonObject("extension_attributes")?.bool("is_subscribed") ?: false,
            storeId = storeId(request.lang),
            createdIn = if (request.lang == "ar") "Arabic" else "English",
            googleId = account?.id,
        )
        customers += c
        return c
    }

    private fun checkPassword(password: String) {
        val minLength = settings().int("password_min_length") ?: 8
        val minGroups = settings().int("password_min_groups") ?: 3
        if (password.length < minLength) {
            throw ApiError(400, "The password needs at least %min characters. Create a new password and try again.", mapOf("min" to minLength.toString(), "fieldName" to "password"))
        }
        val groups = listOf(Regex("[a-z]"), Regex("[A-Z]"), Regex("[0-9]"), Regex("[^a-zA-Z0-9]")).count { it.containsMatchIn(password) }
        if (groups < minGroups) {
            throw ApiError(400, "The password needs at least %min different character classes: lower case, upper case, digits, special characters. Try again.", mapOf("min" to minGroups.toString(), "fieldName" to "password"))
        }
    }

    private fun checkDob(dob: String?) {
        if (dob == null) {
            if (settings().bool("customer_dob_is_mandatory") == true) {
                throw ApiError(400, "\"%fieldName\" is required. Enter and try again.", mapOf("fieldName" to "dob"))
            }
            return
        }
        val date = try {
            SimpleDateFormat("yyyy-MM-dd", Locale.US).apply { isLenient = false }.parse(dob.take(10))
        } catch (e: Exception) {
            throw ApiError(400, "Invalid value of \"%value\" provided for the %fieldName field.", mapOf("value" to dob, "fieldName" to "dob"))
        }
        val minAge = settings().int("customer_min_age") ?: 0
        val latest = Calendar.getInstance().apply { add(Calendar.YEAR, -minAge) }.time
        if (date.after(latest)) {
            throw ApiError(400, "You must be at least %age years old.", mapOf("age" to minAge.toString(), "fieldName" to "dob"))
        }
    }

    private fun checkPhone(phone: String, owner: Customer?) {
        val min = settings().int("phone_number_min_length") ?: 1
        val max = settings().int("phone_number_max_length") ?: 15
        val kuwaitOnly = settings().bool("phone_number_is_kuwait_only") == true
        val valid = phone.all { it.isDigit() } && phone.length in min..max && (!kuwaitOnly || phone.first() in "569")
        if (!valid) throw ApiError(400, "Invalid value of \"%value\" provided for the %fieldName field.", mapOf("value" to phone, "fieldName" to "phone"))
        if (customers.any { it !== owner && it.phoneVerified && it.phone == phone }) {
            throw ApiError(400, "This phone number is already used by another account.", mapOf("fieldName" to "phone"))
        }
    }

    // endregion

    // region password reset

    fun requestReset(request: Request, baseUrl: String): Boolean {
        val body = request.json()
        val email = body.str("email")?.trim()
        if (email.isNullOrEmpty()) throw ApiError(400, "\"%fieldName\" is required. Enter and try again.", mapOf("fieldName" to "email"))
        val template = body.str("template") ?: ""
        if (template != "email_reset" && template != "email_reminder") {
            throw ApiError(400, "Invalid value of \"%value\" provided for the %fieldName field.", mapOf("value" to template, "fieldName" to "template"))
        }
        val c = byEmail(email) ?: throw ApiError(404, "No such entity with %fieldName = %fieldValue", mapOf("fieldName" to "email", "fieldValue" to email))
        val token = randomToken()
        resetTokens[c.email.lowercase()] = token
        passwordResets += PasswordReset(c.email, token, "${baseUrl}customer/account/createPassword/?token=$token")
        return true
    }

    fun resetPassword(request: Request): Boolean {
        val body = request.json()
        val email = body.str("email")?.trim() ?: ""
        val token = body.str("resetToken") ?: ""
        val password = body.str("newPassword") ?: ""
        for ((field, value) in listOf("email" to email, "resetToken" to token, "newPassword" to password)) {
            if (value.isEmpty()) throw ApiError(400, "\"%fieldName\" is required. Enter and try again.", mapOf("fieldName" to field))
        }
        val c = byEmail(email) ?: throw ApiError(404, "No such entity with %fieldName = %fieldValue", mapOf("fieldName" to "email", "fieldValue" to email))
        // A stored reset token matches here however long ago it was issued, while Magento also
        // refuses a reset token older than its configured expiry period.
        if (resetTokens[c.email.lowercase()] != token) {
            throw ApiError(400, "The password token is mismatched. Reset and try again.", mapOf("fieldName" to "resetToken"))
        }
        checkPassword(password)
        c.password = password
        c.updatedAt = now()
        resetTokens.remove(c.email.lowercase())
        // A new password signs the customer out everywhere.
        tokens.values.removeAll { it == c.id }
        return true
    }

    // endregion

    // region phone verification

    fun requestCode(request: Request): Map<String, Any> {
        val c = customerOf(request)
        val customerId = request.param("customerId").toIntOrNull()
        if (customerId != c.id) throw ApiError(401, "The consumer isn't authorized to access %resources.", mapOf("resources" to "customerId"))
        val phone = request.param("phoneNumber").trim()
        checkPhone(phone, c)
        val length = settings().int("sms_verification_code_length") ?: 4
        val code = (1..length).map { random.nextInt(10) }.joinToString("")
        val message = SmsMessage(c.id, phone, code)
        pendingCodes[c.id] = message
        smsMessages += message
        return linkedMapOf("success" to true, "message" to "The verification code has been sent to $phone.")
    }

    fun validateCode(request: Request): Map<String, Any> {
        val c = customerOf(request)
        val pending = pendingCodes[c.id]
            ?: throw ApiError(400, "Request a verification code first.", mapOf("fieldName" to "code"))
        if (request.param("code").trim() != pending.code) {
            throw ApiError(400, "The verification code is not valid.", mapOf("fieldName" to "code"))
        }
        // The body names the phone being verified; it must be the one the code went to.
        val phone = request.json().entrySet().firstOrNull { it.value.isJsonPrimitive }?.value?.asString?.trim()
        if (!phone.isNullOrEmpty() && phone != pending.phone) {
            throw ApiError(400, "The verification code was sent to another phone number.", mapOf("fieldName" to "phone"))
        }
        pendingCodes.remove(c.id)
        c.phone = pending.phone
        c.phoneVerified = true
        c.updatedAt = now()
        return linkedMapOf("success" to true, "message" to "Your phone number has been verified.")
    }

    // endregion

    fun delete(c: Customer) {
        customers.remove(c)
        pendingCodes.remove(c.id)
    }
}
