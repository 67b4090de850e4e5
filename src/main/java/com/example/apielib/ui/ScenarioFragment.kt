/*
 * Station A's first screen shows the current package's patient details, and its OK button advances
 * the flow through the hosting activity.
 */
package com.example.apielib.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import com.example.apielib.APIEPackage
import com.example.apielib.R
import com.example.apielib.databinding.FragmentScenarioBinding

/**
 * The case of station A: the patient's details as a page, and OK to move on.
 */
class ScenarioFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = DataBindingUtil.inflate<FragmentScenarioBinding>(inflater, R.layout.fragment_scenario, container, false)
        // patientDetails is HTML markup itself, not a URL, so it is loaded as page data with no
        // base URL.
        binding.webView.loadDataWithBaseURL(null, APIEPackage.apiePackageInfo.patientDetails, "text/html", "UTF-8", null)
        // OK does what the activity's Next button does. The cast means this screen works only when
        // hosted by ApieActivity.
        binding.btnOk.setOnClickListener { (requireActivity() as ApieActivity).next() }
        return binding.root
    }
}
