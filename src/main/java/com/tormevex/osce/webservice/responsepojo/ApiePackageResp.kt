package com.tormevex.osce.webservice.responsepojo

import com.example.apielib.model.ApiePackageInfo

/**
 * Reply of getapipakage. primium_discount is the premium user's discount in percent ("0" for
 * other users); tutorial_video is the link of the tutorial video.
 */
data class ApiePackageResp(
    val status: Boolean = false,
    val message: String = "",
    val primium_discount: String = "",
    val result: List<ApiePackageInfo> = emptyList(),
    val tutorial_video: String = ""
)
