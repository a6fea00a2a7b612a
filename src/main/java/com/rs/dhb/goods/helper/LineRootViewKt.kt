/*
 * View extensions that show a contact-customer-service entry only when
 * isContactCustomerServiceShown() allows it. applyRootSkin sets the skin background and then hands
 * off to bindContactClick, which makes the view visible and opens ContactProviderActivity on
 * click.
 */
@file:JvmName("LineRootViewKt")

package com.rs.dhb.goods.helper

import android.view.View
import com.rs.dhb.me.activity.ContactProviderActivity
import com.rs.dhb.utils.SkinManager
import com.rs.dhb.utils.isContactCustomerServiceShown

fun View?.bindContactClick() {
    // A null receiver does nothing.
    this?.let {
        if (isContactCustomerServiceShown()) {
            // The context is read once here and reused by the click listener.
            val context = it.context
            it.visibility = View.VISIBLE
            it.setOnClickListener { v ->
                ContactProviderActivity.start(context)
            }
        } else {
            it.visibility = View.GONE
        }
    }
}

fun View?.applyRootSkin() {
    this?.let {
        if (isContactCustomerServiceShown()) {
            it.background = SkinManager.getInstance().drawableMap["skin_bottom_round_rect"]
            // bindContactClick checks the same condition again, so this branch ends with the view
            // visible and its click listener set.
            it.bindContactClick()
        } else {
            it.visibility = View.GONE
        }
    }
}
