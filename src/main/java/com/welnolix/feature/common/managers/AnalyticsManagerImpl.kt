/*
 * Reports e-commerce events to Firebase Analytics. Each method turns its arguments into a Bundle
 * of Firebase item parameters and logs it under the matching standard event. Every method wraps
 * its work in try/catch and only prints the stack trace, so exceptions are not thrown back to the
 * caller. In the full item form, price goes in as a string and currency is tagged KWD, while
 * event-level bundles carry the numeric VALUE separately. Bundles coming from callers use the
 * companion's KEY_* keys, which logViewItemList translates into Firebase keys.
 */
package com.welnolix.feature.common.managers

import android.os.Bundle
import android.util.Log
import com.google.firebase.analytics.FirebaseAnalytics
import com.welnolix.models.cart.GroupItem
import java.util.ArrayList

/**
 * The only state is the FirebaseAnalytics instance passed in, so the methods can be called in any
 * order.
 */
class AnalyticsManagerImpl constructor(val firebaseAnalytics: FirebaseAnalytics): AnalyticsManager {

    /**
     * Builds one Firebase item per input bundle, then logs VIEW_ITEM_LIST. The category id and
     * name are repeated under the item-category, item-name and list keys, and the id also goes
     * under the custom category_id key.
     */
    override fun logViewItemList(categoryID: String?, categoryName: String?, products : List<Bundle>?) {
        try {
            val params = Bundle()
            val itemParams: ArrayList<Bundle> = arrayListOf()

            products?.forEach {
                val bundle = Bundle()
                // If reading one product bundle throws, that item falls back to its id alone, so
                // one bad entry does not drop the whole event.
                try {
                    bundle.apply {
                        putString(FirebaseAnalytics.Param.ITEM_ID, it.getString(KEY_ID))
                        putString(FirebaseAnalytics.Param.ITEM_NAME, it.getString(KEY_NAME))
                        putString(FirebaseAnalytics.Param.ITEM_CATEGORY, it.getString(KEY_CATEGORY))
                        // Price is sent as the double's string form, e.g. 2.5 becomes "2.5". A
                        // bundle with no KEY_PRICE reads as 0.0 and sends "0.0", because
                        // Bundle.getDouble defaults to 0.0; a missing KEY_QUANTITY likewise sends
                        // 0.
                        putString(FirebaseAnalytics.Param.PRICE, it.getDouble(KEY_PRICE).toString())
                        putString(FirebaseAnalytics.Param.CURRENCY, CURRENCY_KWD)
                        putLong(FirebaseAnalytics.Param.QUANTITY, it.getLong(KEY_QUANTITY))
                    }
                }catch (ex: Exception){
                    bundle.apply {
                        putString(FirebaseAnalytics.Param.ITEM_ID, it.getString(KEY_ID))
                    }
                }
                itemParams.add(bundle)
            }

            params.apply {
                putString(FirebaseAnalytics.Param.ITEM_CATEGORY, categoryID)
                putString(FirebaseAnalytics.Param.ITEM_NAME, categoryName)
                putString(FirebaseAnalytics.Param.ITEM_LIST_ID, categoryID)
                putString(FirebaseAnalytics.Param.ITEM_LIST_NAME, categoryName)
                putString(CATEGORY_ID, categoryID)
                putParcelableArrayList(FirebaseAnalytics.Param.ITEMS, itemParams)
            }

            firebaseAnalytics.logEvent(FirebaseAnalytics.Event.VIEW_ITEM_LIST, params)
            // The bundle is logged to Logcat only after logEvent returns, so a failed event leaves
            // no debug line.
            Log.d("ANALYTICS", params.toString())
        }catch (ex: Exception){
            ex.printStackTrace()
        }
    }

    /**
     * Wraps one product in a one-element items list and logs SELECT_ITEM with the id and name of
     * the list it was chosen from. Unlike the cart events, it sets no VALUE and no event-level
     * currency.
     */
    override fun logSelectItem(
        id: String?,
        name: String?,
        price: Double,
        quantity: Int,
        productCategory: String?,
        itemListId: String?,
        itemListName: String?
    ) {
        try {
            val itemParams: ArrayList<Bundle> = arrayListOf()
            val bundle = Bundle()
            bundle.apply {
                putString(FirebaseAnalytics.Param.ITEM_ID, id)
                putString(FirebaseAnalytics.Param.ITEM_NAME, name)
                putString(FirebaseAnalytics.Param.ITEM_CATEGORY, productCategory)
                putString(FirebaseAnalytics.Param.PRICE, price.toString())
                putString(FirebaseAnalytics.Param.CURRENCY, CURRENCY_KWD)
                putLong(FirebaseAnalytics.Param.QUANTITY, quantity.toLong())
            }
            itemParams.add(bundle)
            // This logs the single item bundle, not the event params built below.
            Log.d("ANALYTICS", bundle.toString())
            val params = Bundle()
            params.apply {
                putString(FirebaseAnalytics.Param.ITEM_LIST_ID, itemListId)
                putString(FirebaseAnalytics.Param.ITEM_LIST_NAME, itemListName)
                putParcelableArrayList(FirebaseAnalytics.Param.ITEMS, itemParams)
            }

            firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_ITEM, params)
        }catch (ex: Exception){
            ex.printStackTrace()
        }
    }

    /**
     * Logs SELECT_PROMOTION with only promotion and creative fields; no items are attached.
     */
    override fun logSelectPromotion(
        promotionName: String,
        promotionId: String,
        creativeSlot: String,
        creativeName: String
    ) {
        try {
            val params = Bundle()
            params.apply {
                putString(FirebaseAnalytics.Param.PROMOTION_NAME, promotionName)
                putString(FirebaseAnalytics.Param.PROMOTION_ID, promotionId)
                putString(FirebaseAnalytics.Param.CREATIVE_SLOT, creativeSlot)
                putString(FirebaseAnalytics.Param.CREATIVE_NAME, creativeName)
            }

            firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_PROMOTION, params)
        }catch (ex: Exception){
            ex.printStackTrace()
        }
    }

    /**
     * Logs VIEW_ITEM for one product. VALUE is data.price as given, not multiplied by quantity:
     * price 3.0 with quantity 2 still gives VALUE 3.0.
     */
    override fun logViewItem(data: AnalyticsProductData) {
        try {
            val itemParams: ArrayList<Bundle> = arrayListOf()
            val bundle = Bundle()
            bundle.apply {
                putString(FirebaseAnalytics.Param.ITEM_ID, data.id)
                putString(FirebaseAnalytics.Param.ITEM_NAME, data.name)
                putString(FirebaseAnalytics.Param.ITEM_CATEGORY, data.categories)
                putString(FirebaseAnalytics.Param.PRICE, data.price.toString())
                putString(FirebaseAnalytics.Param.CURRENCY, CURRENCY_KWD)
                putLong(FirebaseAnalytics.Param.QUANTITY, data.quantity.toLong())
            }
            itemParams.add(bundle)

            val params = Bundle()
            params.apply {
                putDouble(FirebaseAnalytics.Param.VALUE, data.price)
                putString(FirebaseAnalytics.Param.CURRENCY, CURRENCY_KWD)
                putParcelableArrayList(FirebaseAnalytics.Param.ITEMS, itemParams)
            }

            firebaseAnalytics.logEvent(FirebaseAnalytics.Event.VIEW_ITEM, params)
        }catch (ex: Exception){
            ex.printStackTrace()
        }
    }

    /**
     * Same layout as logViewItem, but logs ADD_TO_CART; VALUE is again data.price without any
     * quantity factor.
     */
    override fun logAddToCart(data: AnalyticsProductData) {
        try {
            val itemParams: ArrayList<Bundle> = arrayListOf()
            val bundle = Bundle()
            // Only NumberFormatException falls back to an id-only item here. Any other exception
            // reaches the outer catch, and then no event is logged at all.
            try {
                bundle.apply {
                    putString(FirebaseAnalytics.Param.ITEM_ID, data.id)
                    putString(FirebaseAnalytics.Param.ITEM_NAME, data.name)
                    putString(FirebaseAnalytics.Param.ITEM_CATEGORY, data.categories)
                    putString(FirebaseAnalytics.Param.PRICE, data.price.toString())
                    putString(FirebaseAnalytics.Param.CURRENCY, CURRENCY_KWD)
                    putLong(FirebaseAnalytics.Param.QUANTITY, data.quantity.toLong())
                }
            }catch (ex: NumberFormatException){
                bundle.apply {
                    putString(FirebaseAnalytics.Param.ITEM_ID, data.id)
                }
            }
            itemParams.add(bundle)

            val params = Bundle()
            params.apply {
                putDouble(FirebaseAnalytics.Param.VALUE, data.price)
                putString(FirebaseAnalytics.Param.CURRENCY, CURRENCY_KWD)
                putParcelableArrayList(FirebaseAnalytics.Param.ITEMS, itemParams)
            }

            firebaseAnalytics.logEvent(FirebaseAnalytics.Event.ADD_TO_CART, params)
        }catch (ex: Exception){
            ex.printStackTrace()
        }
    }

    /**
     * Logs VIEW_CART with the caller's price as VALUE and one item per GroupItem. Each item's
     * PRICE is that group's totalPriceDouble and its QUANTITY is fixed at 1, so a group of three
     * units priced 6.0 in total is sent as one unit at "6.0".
     */
    override fun logViewCart(price: Double, items: List<GroupItem>) {
        try {
            val itemParams: ArrayList<Bundle> = arrayListOf()
            for (i in items.indices) {
                val bundle = Bundle()
                try {
                    bundle.apply {
                        putString(
                            FirebaseAnalytics.Param.ITEM_ID,
                            items[i].itemId.toString()
                        )
                        putString(FirebaseAnalytics.Param.ITEM_NAME, items[i].name)
                        putString(
                            FirebaseAnalytics.Param.ITEM_CATEGORY,
                            items[i].linkedCategories ?: ""
                        )
                        putString(
                            FirebaseAnalytics.Param.PRICE,
                            items[i].totalPriceDouble.toString()
                        )
                        putString(FirebaseAnalytics.Param.CURRENCY, CURRENCY_KWD)
                        putLong(
                            FirebaseAnalytics.Param.QUANTITY,
                            1
                        )
                    }
                } catch (ex: Exception) {
                    bundle.apply {
                        putString(
                            FirebaseAnalytics.Param.ITEM_ID,
                            items[i].itemId.toString()
                        )
                    }
                }
                itemParams.add(bundle)
            }


            val params = Bundle()
            params.apply {
                putDouble(FirebaseAnalytics.Param.VALUE, price)
                putString(FirebaseAnalytics.Param.CURRENCY, CURRENCY_KWD)
                putParcelableArrayList(FirebaseAnalytics.Param.ITEMS, itemParams)
            }

            firebaseAnalytics.logEvent(FirebaseAnalytics.Event.VIEW_CART, params)
        }catch (ex: Exception){
            ex.printStackTrace()
        }

    }

    /**
     * Puts the caller's item bundles straight into ITEMS without translating keys. They must
     * therefore already use Firebase item parameter names, unlike the KEY_* bundles that
     * logViewItemList accepts.
     */
    override fun logViewPromotion(
        promotionName: String,
        promotionId: String,
        items : ArrayList<Bundle>
    ) {
        try {
            val params = Bundle()
            params.apply {
                putString(FirebaseAnalytics.Param.PROMOTION_NAME, promotionName)
                putString(FirebaseAnalytics.Param.PROMOTION_ID, promotionId)
                putParcelableArrayList(FirebaseAnalytics.Param.ITEMS, items)
            }

            firebaseAnalytics.logEvent(FirebaseAnalytics.Event.VIEW_PROMOTION, params)
        }catch (ex: Exception){
            ex.printStackTrace()
        }
    }

    /**
     * Logs REMOVE_FROM_CART for one product; VALUE is the given price, not price times quantity.
     */
    override fun logRemoveFromCart(
        id: String?,
        name: String?,
        price: Double,
        quantity: Int,
        productCategory: String?
    ) {
        try {
            val itemParams: ArrayList<Bundle> = arrayListOf()
            val bundle = Bundle()
            bundle.apply {
                putString(FirebaseAnalytics.Param.ITEM_ID, id)
                putString(FirebaseAnalytics.Param.ITEM_NAME, name)
                putString(FirebaseAnalytics.Param.ITEM_CATEGORY, productCategory)
                putString(FirebaseAnalytics.Param.PRICE, price.toString())
                putString(FirebaseAnalytics.Param.CURRENCY, CURRENCY_KWD)
                putLong(FirebaseAnalytics.Param.QUANTITY, quantity.toLong())
            }
            itemParams.add(bundle)

            val params = Bundle()
            params.apply {
                putDouble(FirebaseAnalytics.Param.VALUE, price)
                putString(FirebaseAnalytics.Param.CURRENCY, CURRENCY_KWD)
                putParcelableArrayList(FirebaseAnalytics.Param.ITEMS, itemParams)
            }

            firebaseAnalytics.logEvent(FirebaseAnalytics.Event.REMOVE_FROM_CART, params)
        }catch (ex: Exception){
            ex.printStackTrace()
        }
    }

    override fun registerUserID(id: String) {
        try {
            // Failures while setting the user ID are swallowed, the same way as in the logging
            // calls. An empty id (sign-out) clears the user ID: Firebase ignores "" and clears on null.
            firebaseAnalytics.setUserId(id.ifEmpty { null })
        }catch (ex: Exception){
            ex.printStackTrace()
        }
    }

    /**
     * CURRENCY_KWD is the currency attached to every full item and every event bundle with a VALUE
     * that this class builds.
     */
    companion object{
        const val CURRENCY_KWD = "KWD"
        const val ID = "ID"
        const val NAME = "NAME"
        const val PRICE = "PRICE"
        const val PARENT_CATEGORY = "PARENT_CATEGORY"
        /**
         * A custom parameter name that, in this class, only logViewItemList sends, next to the
         * standard list keys.
         */
        const val CATEGORY_ID = "category_id"

        /**
         * The KEY_* names are shared by toAnalyticsBundleData, which writes them, and
         * logViewItemList, which reads them. Renaming one side alone makes the reads return null
         * or zero.
         */
        const val KEY_ID = "KEY_ID"
        const val KEY_NAME = "KEY_NAME"
        const val KEY_PRICE = "KEY_PRICE"
        const val KEY_CATEGORY = "KEY_CATEGORY"
        const val KEY_QUANTITY = "KEY_QUANTITY"
    }
}
