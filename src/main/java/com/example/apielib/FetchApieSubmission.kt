/*
 * Starts ApieActivity for a result. The input package info reaches the screen through the
 * APIEPackage singleton, not the intent. The answer is read back as a parcelable stored under the
 * "data" extra.
 */
package com.example.apielib

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.activity.result.contract.ActivityResultContract
import com.example.apielib.model.ApiePackageInfo
import com.example.apielib.model.ApieSubmission
import com.example.apielib.ui.ApieActivity

class FetchApieSubmission : ActivityResultContract<ApiePackageInfo, ApieSubmission?>() {

    override fun createIntent(context: Context, apiePackageInfo: ApiePackageInfo): Intent {
        APIEPackage.apiePackageInfo = apiePackageInfo
        return Intent(context, ApieActivity::class.java)
    }

    override fun parseResult(resultCode: Int, intent: Intent?): ApieSubmission? {
        return when {
            // A cancelled result, or one with no intent, yields null.
            resultCode == Activity.RESULT_OK && intent != null -> {
                intent.getParcelableExtra<ApieSubmission>("data")
            }
            else -> null
        }
    }
}
