package com.example.apielib.model

import android.os.Parcel
import android.os.Parcelable

/**
 * One APIE package as the web service lists it (JSON keys are the property names), plus the
 * choices the app makes for it (type, selected and discounted prices, hostUrl).
 * Every property is in the primary constructor with a default, so copy(), the parcel and Gson
 * (through the no-arg constructor) all carry it; the type is held in packageType, and setting
 * apiePackageType also selects that type's prices. It has no dis_per: ApieListActivity's
 * `dis_per = ...` inside `copy().apply {}` must reach the activity's own field.
 */
data class ApiePackageInfo(
    val id: String = "",
    val apieTitle: String = "",
    val apieImage: String = "",
    val standardPrice: String = "",
    val expressPrice: String = "",
    val discount: String = "",
    val feedbackStatus: String = "",
    val feedback: String = "",
    val chart_url: String = "",
    val gcs_chart_url: String = "",
    val notesInfo: String = "",
    val patientDetails: String = "",
    private var packageType: String = "",
    var userSelectedPrice: String = "",
    var standardDscPrice: String = "",
    var expressDscPrice: String = "",
    var userSelectedDscPrice: String = "",
    var hostUrl: String = ""
) : Parcelable {

    /**
     * Setting the type also copies that type's list and discounted prices. Any type other than
     * "express" picks the standard ones, for example "" or "Express".
     */
    var apiePackageType: String
        get() = packageType
        set(type) {
            packageType = type
            userSelectedPrice = if (type == "express") expressPrice else standardPrice
            userSelectedDscPrice = if (type == "express") expressDscPrice else standardDscPrice
        }

    // Written in constructor order; createFromParcel reads them back by position.
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Written as one list of 18 strings. apiePackageType reads packageType, so nothing extra
        // runs while writing.
        parcel.writeStringList(listOf(id, apieTitle, apieImage, standardPrice, expressPrice, discount,
            feedbackStatus, feedback, chart_url, gcs_chart_url, notesInfo, patientDetails, apiePackageType,
            userSelectedPrice, standardDscPrice, expressDscPrice, userSelectedDscPrice, hostUrl))
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ApiePackageInfo> {
            override fun createFromParcel(parcel: Parcel): ApiePackageInfo {
                // A parcel without a string list fails here. Index 12 goes straight to
                // packageType, so the apiePackageType setter does not run, and the user-selected
                // prices keep the values that were written instead of being derived again.
                val v = parcel.createStringArrayList()!!
                return ApiePackageInfo(v[0], v[1], v[2], v[3], v[4], v[5], v[6], v[7], v[8], v[9], v[10], v[11],
                    v[12], v[13], v[14], v[15], v[16], v[17])
            }

            override fun newArray(size: Int) = arrayOfNulls<ApiePackageInfo>(size)
        }
    }
}
