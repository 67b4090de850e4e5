@file:JvmName("ApieAdapterKt")

package com.evrofen.adapter

import android.graphics.drawable.Drawable
import android.widget.ImageView
import androidx.databinding.BindingAdapter
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.evrofen.R

@BindingAdapter("networkImage")
fun loadImage(view: ImageView, imageUrl: String?) {
    val builder: RequestBuilder<Drawable> = Glide.with(view.context)
        .load(imageUrl)
    builder.placeholder(R.drawable.placeholder)
    builder.into(view)
}

/**
 * Returns the price reduced by a percentage, to two decimals, e.g. "50" with "10" gives "45.00".
 * Any parse failure returns "0".
 */
fun calculatepremiumdiscount(price: String, discount: String): String {
    try {
        val double: Double =
            price.toDouble() - ((price).toDouble() * discount.toDouble() / 100);
        // Uses the default locale, so the decimal separator may be a comma.
        return String.format("%.2f", double);

    } catch (e: Exception) {
        return "0";
    }

}
