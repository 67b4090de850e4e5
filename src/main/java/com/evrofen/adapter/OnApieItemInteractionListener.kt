/*
 * Callbacks for the buy and feedback actions on one APIE package.
 */
package com.evrofen.adapter

import com.example.apielib.model.ApiePackageInfo

interface OnApieItemInteractionListener {
    fun onApieItemBuyClicked(apiePackageInfo: ApiePackageInfo)
    fun onApieItemFeedbackClicked(apiePackageInfo: ApiePackageInfo)
}
