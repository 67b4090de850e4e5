/*
 * Shows a list of APIE packages in a RecyclerView, binding each ApiePackageInfo and the shared
 * click listener into an item_apie row through data binding. A "is_premium" preference chooses how
 * prices appear: premium rows strike through the listed prices and add discounted ones from
 * calculatepremiumdiscount, using the percentage in str_dis. Other rows show the plain prices.
 * Changing str_dis rebinds every row. A binding adapter loads row images from a URL with Glide.
 */
@file:JvmName("ApieAdapterKt")

package com.evrofen.adapter

import android.annotation.SuppressLint
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.util.Log
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import androidx.databinding.BindingAdapter
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.example.apielib.model.ApiePackageInfo
import com.evrofen.R
import com.evrofen.databinding.ItemApieBinding
import com.pixplicity.easyprefs.library.Prefs

/**
 * dis_per is the starting discount percentage, kept as text; the listener is handed to every row's
 * binding.
 */
class ApieAdapter(
    private val onApieItemInteractionListener: OnApieItemInteractionListener,
    dis_per: String
) : RecyclerView.Adapter<ApieAdapter.ApieViewHolder>() {

    var apiePackages: List<ApiePackageInfo>? = null

    /**
     * Its setter calls notifyDataSetChanged so that visible rows recompute their discounted prices
     * with the new percentage.
     */
    var str_dis: String = dis_per
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    override fun getItemCount(): Int {
        // A null list counts as zero rows, so onBindViewHolder is never reached while apiePackages
        // is null.
        return apiePackages?.size ?: 0
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: ApieViewHolder, position: Int) {
        // Later lines assert apiePackageInfo with !!, which relies on the list holding no null
        // entries.
        holder.binding.apiePackageInfo = apiePackages?.get(position)
        holder.binding.clickListener = onApieItemInteractionListener

        // The default is true, so a device with no stored "is_premium" value takes the premium
        // branch.
        if (Prefs.getBoolean("is_premium",true)) {
            // For example, a standardPrice of "20" with str_dis "25" gives 20 - 20*25/100 = 15.0,
            // formatted as "15.00".
            var std_prc = calculatepremiumdiscount(
                holder.binding.apiePackageInfo!!.standardPrice,
                str_dis
            )
            var exp_prc = calculatepremiumdiscount(
                holder.binding.apiePackageInfo!!.expressPrice,
                str_dis
            )
            Log.d("xxx",std_prc)
            Log.d("xxx",exp_prc)
            // OR keeps the view's existing paint flags and only adds strike-through; the other
            // branch takes it off again when a reused holder is bound without the premium flag.
            holder.binding.rbStandard.paintFlags =
                holder.binding.rbStandard.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
            holder.binding.rbStandard.text =
                "£" + holder.binding.apiePackageInfo!!.standardPrice.toString();
            holder.binding.rbExpress.paintFlags =
                holder.binding.rbExpress.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
            holder.binding.rbExpress.text =
                "£" + holder.binding.apiePackageInfo!!.expressPrice.toString();
            holder.binding.standarddis.text="£"+ std_prc+"(72 hours standard)"
            holder.binding.expressddis.text="£"+ exp_prc +"(24 hours express)"

        } else {

            // A recycled holder may come from a premium bind: strike-through and discounts go.
            holder.binding.rbStandard.paintFlags =
                holder.binding.rbStandard.paintFlags and Paint.STRIKE_THRU_TEXT_FLAG.inv()
            holder.binding.rbExpress.paintFlags =
                holder.binding.rbExpress.paintFlags and Paint.STRIKE_THRU_TEXT_FLAG.inv()
            holder.binding.standarddis.text = ""
            holder.binding.expressddis.text = ""
            holder.binding.rbExpress.text =
                "£" + holder.binding.apiePackageInfo!!.expressPrice.toString() + " (24 hours express)";
            holder.binding.rbStandard.text =
                "£" + holder.binding.apiePackageInfo!!.standardPrice.toString() + "(72 hours standard)";


        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ApieViewHolder {
        // The inflated binding is cast to ItemApieBinding, so item_apie must be a data binding
        // layout that generates that class.
        val binding = DataBindingUtil.inflate<ViewDataBinding>(
            LayoutInflater.from(parent.context),
            R.layout.item_apie,
            parent,
            false
        ) as ItemApieBinding
        return ApieViewHolder(binding)
    }

    inner class ApieViewHolder(val binding: ItemApieBinding) :
        RecyclerView.ViewHolder(binding.root)
}

/**
 * Any layout view with the networkImage attribute routes its URL here, and Glide shows
 * R.drawable.placeholder until the image loads.
 */
@BindingAdapter("networkImage")
fun loadImage(view: ImageView, imageUrl: String?) {
    val builder: RequestBuilder<Drawable> = Glide.with(view.context)
        .load(imageUrl)
    builder.placeholder(R.drawable.placeholder)
    builder.into(view)
}

/**
 * Both arguments are parsed as doubles, and discount is a percentage taken off the price.
 */
fun calculatepremiumdiscount(price: String, discount: String): String {
    try {
        val discountedPrice: Double =
            price.toDouble() - ((price).toDouble() * discount.toDouble() / 100);
        return String.format("%.2f", discountedPrice);

    } catch (e: Exception) {
        // Any parse failure, such as an empty or non-numeric price or discount, shows "0" instead
        // of throwing.
        return "0";
    }

}
