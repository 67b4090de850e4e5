package com.example.apielib.model

import android.os.Parcel
import android.os.Parcelable

/**
 * What one run of the station flow hands back to its caller: the package, the chosen type and the
 * paths of the files the flow produced ("" for a part it did not produce).
 */
data class ApieSubmission(
    val apiePackageId: String,
    val apiePackageType: String?,
    val stationAChart: String = "",
    val stationPChart: String = "",
    val stationIChart: String = "",
    val drugRecording: String = "",
    val videoRecording: String = ""
) : Parcelable {

    /**
     * Written in constructor order; createFromParcel reads back in the same order, so the two must
     * change together.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(apiePackageId)
        parcel.writeString(apiePackageType)
        parcel.writeString(stationAChart)
        parcel.writeString(stationPChart)
        parcel.writeString(stationIChart)
        parcel.writeString(drugRecording)
        parcel.writeString(videoRecording)
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ApieSubmission> {
            // Only apiePackageType may come back null. The other reads use !!, so a null in any of
            // them fails the read.
            override fun createFromParcel(parcel: Parcel) = ApieSubmission(
                parcel.readString()!!, parcel.readString(), parcel.readString()!!, parcel.readString()!!,
                parcel.readString()!!, parcel.readString()!!, parcel.readString()!!
            )

            override fun newArray(size: Int) = arrayOfNulls<ApieSubmission>(size)
        }
    }
}
