/*
 * Declares the store backend's HTTP endpoints as a Retrofit interface, and Retrofit generates the
 * client from it. Most methods are suspend functions. Some return the decoded body directly, which
 * makes Retrofit throw on a non-2xx status. Others return a Response wrapper, so the caller can
 * inspect the status and error body. The cart methods come in overload pairs: the version without
 * a quote id uses the "mine" paths for the signed-in customer, and the version taking a quote id
 * uses the guest-cart paths. Only the phone verification, merge and one customer-information
 * method take an explicit Authorization header parameter.
 */
package com.welnolix

import com.welnolix.forgotten_password.ResetLinkBody
import com.welnolix.forgotten_password.ResetPasswordBody
import com.welnolix.models.authorisation.Customer
import com.welnolix.models.authorisation.CustomerPost
import com.welnolix.models.authorisation.LoginPost
import com.welnolix.models.authorisation.SocialLoginPost
import com.welnolix.models.cart.CartItem
import com.welnolix.models.cart.CartItemPost
import com.welnolix.models.cart.CartItemResponse
import com.welnolix.models.cart.MergeCartPost
import com.welnolix.models.cart.Totals
import com.welnolix.models.cart_errors.Errors
import com.welnolix.models.category.Category
import com.welnolix.models.category.CategoryProducts
import com.welnolix.models.category.ConfigurableProduct
import com.welnolix.models.category.Item
import com.welnolix.models.HomeData
import com.welnolix.models.push_token.PushTokenPost
import com.welnolix.models.search.SearchData
import com.welnolix.models.settings.AppSettings
import com.welnolix.notify_me.SubscribePost
import com.welnolix.sms_verification.SmsResponse
import com.welnolix.sms_verification.VerifyPhonePost

import okhttp3.ResponseBody

import retrofit2.Call
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.QueryMap
import retrofit2.http.Url

interface RestInterface {

    /**
     * The token comes back as the raw response body string; nullable because the body itself may
     * be absent.
     */
    @POST("V1/integration/customer/token")
    suspend fun login(@Body body: LoginPost): String?

    @POST("V1/social-login")
    suspend fun socialLogin(@Body body: SocialLoginPost): String?

    @POST("V1/phone-verification-request/{customerId}/{phoneNumber}")
    suspend fun requestPhoneVerification(
        @Header("Authorization") jwt: String,
        @Path("customerId") customerId: Int,
        @Path("phoneNumber") phoneNumber: String,
        @Body post: VerifyPhonePost
    ): SmsResponse?

    @POST("V1/phone-verification-validate/{code}")
    suspend fun verifyPhone(
        @Header("Authorization") jwt: String,
        @Path("code") code: String,
        @Body post: VerifyPhonePost
    ): SmsResponse?

    @PUT("V1/customers/password")
    suspend fun getResetLink(@Body post: ResetLinkBody): Boolean

    /**
     * getResetLink uses PUT while this uses POST, and both decode the response body as a plain
     * Boolean, so an error status surfaces as an exception rather than false.
     */
    @POST("V1/customers/resetPassword")
    suspend fun setNewPassword(@Body post: ResetPasswordBody): Boolean

    /**
     * Returning Response rather than Customer lets callers read the status code and error body of
     * a failed registration instead of catching an HttpException.
     */
    @POST("V1/customers")
    suspend fun register(@Body body: CustomerPost): Response<Customer>?

    @POST("V1/social-register")
    suspend fun socialRegister(@Body body: CustomerPost): Response<Customer>?

    @GET("V1/customers/me")
    suspend fun getCustomerInformation(): Response<Customer>?

    @GET("V1/customers/me")
    suspend fun getCustomerInformation(@Header("Authorization") jwt: String): Response<Customer>?

    @GET("V1/sheeel/carts/mine/items")
    suspend fun getCartItems(): Response<List<CartItem>?>?

    @GET("V1/peltatro/guest-carts/{quote}/items")
    suspend fun getCartItems(@Path("quote") quote: String): Response<List<CartItem>?>?

    @GET("V1/sheeel/carts/mine/errors")
    suspend fun getCartErrors(): List<Errors>?

    @GET("V1/peltatro/guest-carts/{quote}/errors")
    suspend fun getCartErrors(@Path("quote") quote: String): List<Errors>?

    @DELETE("V1/carts/mine/items/{id}")
    suspend fun deleteCartItem(@Path("id") id: Int): Boolean?

    @DELETE("V1/guest-carts/{quote}/items/{id}")
    suspend fun deleteCartItem(@Path("quote") quote: String, @Path("id") id: Int): Boolean?

    @DELETE("V1/delete-account")
    suspend fun deleteAccount(): Boolean?

    @PUT("V1/carts/mine/items/{id}")
    suspend fun updateCartItem(@Path("id") id: Int, @Body cartItem: CartItemPost): CartItemResponse?

    @PUT("V1/guest-carts/{quote}/items/{id}")
    suspend fun updateCartItem(@Path("quote") quote: String, @Path("id") id: Int, @Body cartItem: CartItemPost): CartItemResponse?

    @GET("V1/advanced/autosuggest")
    suspend fun autosuggest(@Query("q") query: String, @Query("page_size") pageSize: Int): SearchData?

    @GET("V1/advanced/search")
    suspend fun search(@QueryMap query: Map<String, String>): SearchData?

    @POST("V1/carts/mine/items")
    suspend fun addToCart(@Body cartItem: CartItemPost): CartItemResponse?

    @POST("V1/guest-carts/{quote}/items")
    suspend fun addToCart(@Path("quote") quote: String, @Body cartItem: CartItemPost): CartItemResponse?

    @GET("V1/products/{sku}")
    suspend fun getProduct(@Path("sku") sku: String): Item?

    @GET("V1/cmsPageJson/{id}")
    suspend fun getHome(@Path("id") id: Int): HomeData?

    @GET("V1/peltatro/products/{sku}/options")
    suspend fun getProductConfigurations(@Path("sku") sku: String): List<ConfigurableProduct>?

    @GET("V1/products")
    suspend fun getProducts(@QueryMap params: Map<String, String>): CategoryProducts?

    @POST("V1/notificationapi/token/manage")
    suspend fun updatePushToken(@Body post: PushTokenPost): List<Boolean>?

    @POST("V1/carts/mine")
    fun createQuote(): Call<String>

    /**
     * Like createQuote, this is not a suspend function: it returns a Call<String>, and no request
     * is sent until the caller runs execute or enqueue on it.
     */
    @POST("V1/guest-carts")
    fun createGuestQuoteRetrofit(): Call<String>

    /**
     * As with the other cart calls, the no-argument overload targets the signed-in customer's
     * cart, and the quote overload targets a guest cart identified by its quote id.
     */
    @GET("V1/carts/mine/totals")
    suspend fun getTotals(): Totals?

    @GET("V1/guest-carts/{quote}/totals")
    suspend fun getTotals(@Path("quote") quote: String): Totals?

    @PUT("V1/guest-carts/{cartId}")
    suspend fun mergeCarts(
        @Header("Authorization") jwt: String,
        @Path("cartId") cartId: String,
        @Body mergeCartPost: MergeCartPost
    ): Boolean?

    @POST("V1/productalertstock/add/{sku}")
    suspend fun subscribeOnProduct(@Path("sku") sku: String, @Body post: SubscribePost): String?

    @GET
    suspend fun getImage(@Url url: String): ResponseBody?

    @GET("V1/categories")
    suspend fun getCategories(): Category

    /**
     * Both methods hit the same endpoint: this one yields only the decoded settings and throws on
     * an error status, while getAppSettingsResponse exposes the full Response for status checks.
     */
    @GET("V1/application-settings")
    suspend fun getAppSettings(): AppSettings?

    @GET("V1/application-settings")
    suspend fun getAppSettingsResponse(): Response<AppSettings>?
}
