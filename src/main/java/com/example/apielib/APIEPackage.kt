/*
 * Holds the package info set before launch, plus station and video durations in milliseconds.
 */
package com.example.apielib

import com.example.apielib.model.ApiePackageInfo

object APIEPackage {

    lateinit var apiePackageInfo: ApiePackageInfo

    const val STATION_DURATION = 15 * 60 * 1000L

    const val STATION_E_VIDEO_DURATION = 5 * 60 * 1000L
    const val PATIENT_VIDEO_DURATION = 5 * 60 * 1000L

}
