@file:JvmName("ApieFeedbackFragmentKt")

package com.evrofen.fragment

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.webkit.WebView
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.RadioGroup
import androidx.fragment.app.DialogFragment
import com.example.apielib.model.ApiePackageInfo
import com.example.vivawalletsample.OnPaymentCompletedListener
import com.example.vivawalletsample.VivaWalletPayment
import com.google.android.material.button.MaterialButton
import com.evrofen.R
import com.evrofen.activity.ApieListActivity
import com.pixplicity.easyprefs.library.Prefs

// Parameter arg
private const val ARG_APIEPACKAGE = "apiePackage"

/**
 * Use the [ApieFeedbackFragment.newInstance] factory method to
 * create an instance of this fragment.
 */
class ApieFeedbackFragment : DialogFragment(R.layout.fragment_apie_feedback) {
    private var paramApiePackage: ApiePackageInfo? =null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // Key must match the one written in newInstance; without arguments the package stays
            // null and every field below shows "null".
            paramApiePackage = it.getParcelable(ARG_APIEPACKAGE)
        }
    }


    /* Override Methods */

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {

        val dialog = super.onCreateDialog(savedInstanceState)
        // Must run before the dialog's content is set, since window features cannot be requested
        // afterwards.
        dialog.window?.requestFeature(Window.FEATURE_NO_TITLE)
        return dialog
    }

    override fun onStart() {
        super.onStart()

        // The dialog window only exists from onStart, so full-screen sizing and the transparent
        // background are applied here.
        dialog?.window?.apply {
            setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<ImageView>(R.id.imgCancelFeedbackDialog).setOnClickListener {
            dismiss()
        }

        val webView = requireView().findViewById<WebView>(R.id.webViewFeedback)
        // Given as HTML text, so a "%" or "#" in the feedback is shown as written, not read as URL
        // encoding.
        webView.loadDataWithBaseURL(null, paramApiePackage?.feedback, "text/html", "UTF-8", null)

        val rbStandardPrice = requireView().findViewById<RadioButton>(R.id.rbStandard)
        rbStandardPrice.text = "£" + paramApiePackage?.standardDscPrice.toString() + " (72 hours standard)"

        val rbExpressPrice = requireView().findViewById<RadioButton>(R.id.rbExpress)
        rbExpressPrice.text = "£" + paramApiePackage?.expressDscPrice.toString() + " (24 hours express)"

        val rgPrice = requireView().findViewById<RadioGroup>(R.id.rgPrice)
        // The type also selects its discounted price; any checked id other than rbStandard counts as express.
        rgPrice.setOnCheckedChangeListener { radioGroup, checkId ->
            paramApiePackage?.apiePackageType = if (checkId == R.id.rbStandard) "standard" else "express"
        }

        val btnReSubmit = requireView().findViewById<MaterialButton>(R.id.btnReSubmit)
        btnReSubmit.setOnClickListener {
            // The dialog closes before payment starts, so the payment callback below calls back
            // into the hosting activity held here.
            val host = activity as ApieListActivity
            dismiss()

            // Add a tag
            val extraTag = arrayListOf<String>()
            extraTag.add("Android")
            extraTag.add("OSCE_Midwives")
            extraTag.add("APIE FeedBack")

            // Amount is passed in minor units
            VivaWalletPayment.initPaymentFlow(activity?.supportFragmentManager,
                    paramApiePackage?.userSelectedDscPrice?.toDouble()?.times(100), Prefs.getString("Email",""),extraTag,(activity as ApieListActivity).dialog,object:OnPaymentCompletedListener{
                override fun onPaymentSuccess() {
                    Log.e("called","called")
                    host.dialog.dismiss()
                    // The submission is launched with the package pointed at the quiz service
                    // host; apply changes this fragment's own package object.
                    dismiss()
                    host.getApieSubmission.launch(paramApiePackage?.apply {
                        hostUrl = "https://www.quiz-service.example"
                    })
                }

            })

        }

    }



    companion object {
        /**
         * Use this factory method to create a new instance of
         * this fragment using the provided parameters.
         *
         * @param paramApiePackage The APIE package to show.
         * @return A new instance of fragment ApieFeedbackFragment.
         */
        @JvmStatic
        fun newInstance(paramApiePackage: ApiePackageInfo) =
            ApieFeedbackFragment().apply {
                // Package goes in under "apiePackage", the key onCreate reads back.
                arguments = Bundle().apply {
                    putParcelable(ARG_APIEPACKAGE,paramApiePackage)
                }
            }
    }
}
