package com.example.apielib.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import com.example.apielib.R
import com.example.apielib.databinding.FragmentPlanBinding
import com.example.apielib.viewmodel.ApieVM

/**
 * Station P: the patient's details and the candidate's care plan.
 */
class PlanFragment : Fragment() {

    private val apieVM: ApieVM by activityViewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = DataBindingUtil.inflate<FragmentPlanBinding>(inflater, R.layout.fragment_plan, container, false)
        binding.setViewmodel(apieVM)
        return binding.root
    }
}
