/*
 * Shows station A's notes screen, with its layout bound to the ApieVM shared by the whole station
 * flow.
 */
package com.example.apielib.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import com.example.apielib.R
import com.example.apielib.databinding.FragmentNotesBinding
import com.example.apielib.viewmodel.ApieVM

/**
 * The package's notes and the candidate's own notes of station A.
 */
class NotesFragment : Fragment() {

    /**
     * activityViewModels scopes the model to the hosting activity, so this screen, PlanFragment
     * and ApieActivity all read and write the same ApieVM instance.
     */
    private val apieVM: ApieVM by activityViewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = DataBindingUtil.inflate<FragmentNotesBinding>(inflater, R.layout.fragment_notes, container, false)
        binding.setViewmodel(apieVM)
        return binding.root
    }
}
