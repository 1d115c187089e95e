package com.example.authorisation

import android.content.Intent
import android.net.Uri
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.ComposeTimeoutException
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.test.core.app.ActivityScenario
import com.peltatro.app.AppRun
import com.peltatro.app.AppRun.route
import com.peltatro.app.AppRun.open
import com.peltatro.app.MainActivity
import com.peltatro.app.TestShop
import com.welnolix.interactors.authorisation.AuthorisationInteractor
import com.welnolix.interactors.cart.CartInteractor
import com.welnolix.models.cart.CartItemBody
import com.welnolix.models.cart.CartItemPost
import com.welnolix.forgotten_password.ResetLinkBody
import com.welnolix.interactors.forgotte_password.ForgottenPasswordInteractor
import com.welnolix.models.authorisation.CustomerPost
import com.welnolix.models.authorisation.ExtensionAttributes
import com.welnolix.models.authorisation.RegisterDataPost
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent.get
import org.robolectric.RobolectricTestRunner
import stubs.GoogleAccount
import stubs.GoogleSignInStandIn

/** Sign in, register, Google sign-in, the guest checkout gate, forgotten and reset password. */
@OptIn(ExperimentalTestApi::class)
@RunWith(RobolectricTestRunner::class)
class AuthorisationJobsTest {

    private val shop = TestShop.shop
    private val start = shop.requests.size

    @get:Rule
    val compose = createEmptyComposeRule()

    /** A returning English-reading guest, the app started from its launcher, past the splash on the Home tab. */
    private fun startAsGuest(intent: Intent = AppRun.launcherIntent()): ActivityScenario<MainActivity> {
        AppRun.returning("en")
        return AppRun.launch(intent).also { compose.waitUntilAtLeastOneExists(hasText("Home"), 20_000) }
    }

    /** What the screen shows, for the message of a failed wait. */
    private fun shown() = compose.onAllNodes(SemanticsMatcher("any") { true }, useUnmergedTree = true).fetchSemanticsNodes()
        .flatMap { (it.config.getOrNull(SemanticsProperties.Text) ?: emptyList()) + listOfNotNull(it.config.getOrNull(SemanticsProperties.EditableText)) }
        .map { it.text }

    /** Waits until the app shows [route]; else fails with where it is, what it shows and what the shop got since [since]. */
    private fun ActivityScenario<MainActivity>.waitForRoute(route: String, since: Int = start) = try {
        compose.waitUntil(20_000) { route() == route }
    } catch (e: ComposeTimeoutException) {
        throw AssertionError("on ${route()} not $route; shows ${shown()}; the shop got ${shop.requests.drop(since)}", e)
    }

    private fun ActivityScenario<MainActivity>.back() = onActivity { it.onBackPressedDispatcher.onBackPressed() }

    private fun waitFor(text: String, substring: Boolean = false) = try {
        compose.waitUntilAtLeastOneExists(hasText(text, substring = substring), 20_000)
    } catch (e: ComposeTimeoutException) {
        throw AssertionError("no \"$text\" in ${shown()}; the shop got ${shop.requests.drop(start)}", e)
    }

    /** The node showing [text], scrolled into view first where it lies in a scrolling screen, as a user scrolls to it. */
    private fun node(text: String) = compose.onNodeWithText(text).also {
        if (hasAnyAncestor(hasScrollAction()).matches(it.fetchSemanticsNode())) it.performScrollTo()
    }

    private fun type(label: String, text: String) = node(label).performTextInput(text)

    private fun tap(text: String) = node(text).performClick()

    /** The sign-in screen, reached from the entry chooser as a user reaches it. */
    private fun ActivityScenario<MainActivity>.openSignIn() {
        open("REGISTER_AND_LOGIN")
        waitFor("Have an account already?")
        tap("Sign in")
        waitFor("Welcome back")
    }

    /** An account of this test's own, registered through the app's interactor as the register screen does. */
    private fun account(email: String, password: String = "Secret#123") = runBlocking {
        get<AuthorisationInteractor>(AuthorisationInteractor::class.java).register(
            CustomerPost(RegisterDataPost(email, "Huda", "Karim", "", null, ExtensionAttributes(false), emptyList()), password, null, null)
        )
    }

    /** The entry chooser leads to registration, to sign-in, and as a guest to the bottom navigation. */
    @Test
    fun entryChooserOpensRegisterSignInAndGuest() {
        startAsGuest().use { app ->
            app.open("REGISTER_AND_LOGIN")
            waitFor("Get started with Peltatro")
            tap("Register")
            waitFor("First name")
            assertEquals("RegisterScreen", app.route())
            app.back()
            waitFor("Have an account already?")
            tap("Sign in")
            waitFor("Welcome back")
            assertEquals("LoginScreen", app.route())
            app.back()
            waitFor("Continue as a guest")
            tap("Continue as a guest")
            app.waitForRoute("BottomNavigation")
            waitFor("Home")
        }
    }

    /** Signing in with email and password merges the guest cart, saves the token, sends the push token, and returns to the bottom navigation. */
    @Test
    fun signInWithEmailAndPassword() {
        startAsGuest().use { app ->
            // as a guest, the user put a product in the cart before signing in
            runBlocking { get<CartInteractor>(CartInteractor::class.java).addToCart(CartItemPost(CartItemBody("MUG-SET", 1))) }
            val quote = AppRun.prefs.getString("EXTRA_GUEST_QUOTE", "")!!
            fun mugsInSarasCart() = shop.customer("sara@example.com")!!.let { sara -> synchronized(shop) { shop.carts.customerCart(sara)?.items?.filter { it.product.sku == "MUG-SET" }?.sumOf { it.qty } ?: 0 } }
            val mugs = mugsInSarasCart()
            app.openSignIn()
            val before = shop.requests.size
            type("Email or phone number", "sara@example.com")
            type("Password", "Peltatro123")
            tap("LOGIN")
            app.waitForRoute("BottomNavigation")
            val sent = shop.requests.drop(before)
            assertTrue(sent.toString(), sent.any { it.startsWith("POST /rest/en/V1/integration/customer/token") })
            assertTrue(sent.toString(), sent.any { it.startsWith("GET /rest/en/V1/customers/me") })
            assertTrue(sent.toString(), sent.contains("PUT /rest/en/V1/guest-carts/$quote"))
            assertEquals(mugs + 1, mugsInSarasCart())
            assertEquals("", AppRun.prefs.getString("EXTRA_GUEST_QUOTE", ""))
            assertTrue(AppRun.prefs.getString("EXTRA_BEARER_TOKEN", "")!!.isNotEmpty())
            compose.waitUntil(20_000) { shop.pushTokens.any { it.customerEmail == "sara@example.com" } }
        }
    }

    /** A wrong password gets the shop's answer; an emptied field gets the form's own message and sends nothing. */
    @Test
    fun signInAnswersAWrongPasswordAndAnEmptyField() {
        startAsGuest().use { app ->
            app.openSignIn()
            type("Email or phone number", "sara@example.com")
            type("Password", "Wrong123")
            tap("LOGIN")
            waitFor("The account sign-in was incorrect", substring = true)
            compose.onNode(hasText("{\"color\"", substring = true)).assertDoesNotExist()
            val sent = shop.requests.size
            node("Password").performTextReplacement("")
            waitFor("This field is empty")
            tap("LOGIN")
            compose.waitForIdle()
            assertTrue(shop.requests.drop(sent).none { it.contains("customer/token") })
            assertEquals("LoginScreen", app.route())
            assertEquals("", AppRun.prefs.getString("EXTRA_BEARER_TOKEN", ""))
        }
    }

    /** Google sign-in of an account the shop doesn't know opens registration prefilled, which registers through social-register. */
    @Test
    fun googleSignInOfANewAccountRegistersIt() {
        val google = GoogleAccount(email = "nadia.saleh.j14@gmail.com", givenName = "Nadia", familyName = "Saleh")
        startAsGuest().use { app ->
            app.open("REGISTER_AND_LOGIN")
            waitFor("Sign in with Google")
            tap("Sign in with Google")
            compose.waitUntil(20_000) {
                var answered = false
                app.onActivity { answered = GoogleSignInStandIn.completeSignIn(it, google) }
                answered
            }
            app.waitForRoute("RegisterScreen")
            waitFor("Nadia")
            compose.onNodeWithText("Saleh").assertExists()
            compose.onNode(hasScrollAction()).performScrollToNode(hasText("Phone number"))
            type("Phone number", "51234987")
            compose.onNode(hasText("Register") and hasClickAction()).performClick()
            app.waitForRoute("SmsVerification")
            val customer = shop.customer(google.email)
            assertNotNull(customer)
            assertEquals(google.id, customer!!.googleId)
            assertEquals("51234987", customer.phone)
        }
    }

    /** Google sign-in of an account the shop knows signs straight in and goes on to the bottom navigation. */
    @Test
    fun googleSignInOfAKnownAccountSignsIn() {
        val google = GoogleAccount(email = "mona.google.j14@gmail.com", givenName = "Mona", familyName = "Fares")
        startAsGuest().use { app ->
            app.open("REGISTER_AND_LOGIN")
            waitFor("Sign in with Google")
            val before = shop.requests.size
            tap("Sign in with Google")
            compose.waitUntil(20_000) {
                var answered = false
                app.onActivity { answered = GoogleSignInStandIn.completeSignIn(it, google) }
                answered
            }
            app.waitForRoute("BottomNavigation", before)
            waitFor("Login successful")
            val sent = shop.requests.drop(before)
            assertTrue(sent.toString(), sent.contains("POST /rest/en/V1/social-login") && sent.none { it.contains("social-register") })
            assertEquals(google.id, shop.customer(google.email)!!.googleId)
            assertTrue(AppRun.prefs.getString("EXTRA_BEARER_TOKEN", "")!!.isNotEmpty())
            assertTrue(AppRun.prefs.getString("EXTRA_CUSTOMER", "")!!.contains(google.email))
        }
    }

    /** Registering with email sends the form, signs in, and sends an unverified customer on to SMS verification. */
    @Test
    fun registerWithEmailGoesOnToSmsVerification() {
        val email = "yusuf.register.j14@example.com"
        startAsGuest().use { app ->
            app.open("REGISTER_AND_LOGIN")
            waitFor("Get started with Peltatro")
            tap("Register")
            waitFor("First name")
            type("First name", "Yusuf")
            type("Last name", "Amin")
            val list = compose.onNode(hasScrollAction())
            list.performScrollToNode(hasText("Phone number"))
            type("Phone number", "52234987")
            list.performScrollToNode(hasText("Email"))
            type("Email", email)
            list.performScrollToNode(hasText("Password"))
            type("Password", "Secret#123")
            compose.onNode(hasText("Register") and hasClickAction()).performClick()
            app.waitForRoute("SmsVerification")
            val customer = shop.customer(email)
            assertNotNull(customer)
            assertEquals("Yusuf", customer!!.firstname)
            assertEquals("52234987", customer.phone)
            assertTrue(customer.isSubscribed)
            compose.waitUntil(20_000) { shop.smsMessages.any { it.customerId == customer.id && it.phone == "52234987" } }
        }
    }

    /** A taken email gets the shop's answer; an emptied field gets the form's own message and sends nothing. */
    @Test
    fun registerAnswersATakenEmailAndAnEmptyField() {
        startAsGuest().use { app ->
            app.open("REGISTER_AND_LOGIN")
            waitFor("Get started with Peltatro")
            tap("Register")
            waitFor("First name")
            type("First name", "Sara")
            type("Last name", "Again")
            val list = compose.onNode(hasScrollAction())
            list.performScrollToNode(hasText("Phone number"))
            type("Phone number", "53234987")
            list.performScrollToNode(hasText("Email"))
            type("Email", "sara@example.com")
            list.performScrollToNode(hasText("Password"))
            type("Password", "Secret#123")
            val register = compose.onNode(hasText("Register") and hasClickAction())
            register.performClick()
            waitFor("A customer with the same email address already exists", substring = true)
            val sent = shop.requests.size
            list.performScrollToNode(hasText("Sara"))
            node("Sara").performTextReplacement("")
            waitFor("This field is empty")
            register.performClick()
            compose.waitForIdle()
            assertTrue(shop.requests.drop(sent).none { it.startsWith("POST /rest/en/V1/customers") })
            assertEquals("RegisterScreen", app.route())
            assertEquals("", AppRun.prefs.getString("EXTRA_BEARER_TOKEN", ""))
        }
    }

    /** From the guest checkout gate, signing in goes on to the checkout web view. */
    @Test
    fun guestCheckoutSignInOpensCheckout() {
        startAsGuest().use { app ->
            app.open("GuestCheckoutScreen")
            waitFor("Sign in or register to proceed to checkout")
            tap("Sign in")
            waitFor("Welcome back")
            type("Email or phone number", "sara@example.com")
            type("Password", "Peltatro123")
            tap("LOGIN")
            app.waitForRoute("WEB_VIEW")
            app.onActivity {
                val nav = AppRun.navController(it)
                assertEquals("checkout", nav.currentBackStackEntry!!.arguments!!.getString("EXTRA_URL"))
                assertTrue(nav.currentBackStack.value.none { entry -> entry.destination.route == "GuestCheckoutScreen" })
            }
        }
    }

    /** Forgotten password checks the email, asks the shop for the reset mail, keeps the address and goes back. */
    @Test
    fun forgotPasswordSendsTheResetMail() {
        val email = "huda.forgot.j14@example.com"
        account(email)
        startAsGuest().use { app ->
            app.openSignIn()
            tap("Forgot your password?")
            waitFor("Reset my password")
            type("Email", "huda.forgot.j14@example")
            waitFor("Please enter a valid email")
            type("Email", ".com")
            tap("Reset my password")
            waitFor("We have sent you an email to reset your password")
            assertTrue(shop.passwordResets.any { it.email == email })
            assertEquals(email, AppRun.prefs.getString("EXTRA_FORGOTTEN_MAIL", ""))
            app.waitForRoute("LoginScreen")
        }
    }

    /** The reset link of the mail opens the app on the new-password screen, which sets the password and goes to sign-in. */
    @Test
    fun resetLinkSetsTheNewPassword() {
        val email = "huda.reset.j14@example.com"
        account(email)
        // What the forgotten-password screen leaves: the mail sent and the address kept
        runBlocking { get<ForgottenPasswordInteractor>(ForgottenPasswordInteractor::class.java).getResetLink(ResetLinkBody(email, "email_reset")) }
        AppRun.prefs.edit().putString("EXTRA_FORGOTTEN_MAIL", email).commit()
        val token = shop.passwordResets.last { it.email == email }.token
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("https://www.shop.example/en/customer/account/createPassword/?token=$token"))
            .setClassName(AppRun.context, MainActivity::class.java.name)
        AppRun.returning("en")
        AppRun.launch(link).use { app ->
            app.waitForRoute("ResetPassword")
            waitFor("Insert a new password")
            type("Password", "short")
            waitFor("Password needs at least", substring = true)
            node("Password").performTextReplacement("NewSecret#456")
            tap("Set new password")
            app.waitForRoute("LoginScreen")
            assertEquals("NewSecret#456", shop.customer(email)!!.password)
        }
    }
}
