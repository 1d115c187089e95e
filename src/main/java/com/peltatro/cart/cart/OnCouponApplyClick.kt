/*
 * Singleton event with no payload, sent to apply a coupon.
 */
package com.peltatro.cart.cart

import com.welnolix.arthas.view_model.Event

object OnCouponApplyClick : Event
