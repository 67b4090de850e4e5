package com.example.apielib.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import com.example.apielib.R
import com.example.apielib.databinding.FragmentAdmissionBinding
import com.example.apielib.utils.Status
import com.example.apielib.viewmodel.AdmissionVM

/**
 * The admission document of the package, shown as a PDF once AdmissionVM has loaded it.
 */
class AdmissionFragment : Fragment() {

    /**
     * Scoped to this fragment: a new fragment instance gets its own AdmissionVM, and with it its
     * own download.
     */
    private val admissionVM: AdmissionVM by viewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = DataBindingUtil.inflate<FragmentAdmissionBinding>(inflater, R.layout.fragment_admission, container, false)
        // The binding shows progressBarPdf until the load fails; a loaded document hides it here.
        binding.lifecycleOwner = viewLifecycleOwner
        binding.viewmodel = admissionVM
        // Tied to the view's lifecycle: a destroyed view stops receiving, and a new view receives
        // the latest value as soon as it observes.
        admissionVM.file.observe(viewLifecycleOwner) { resource ->
            if (resource.status == Status.SUCCESS) {
                // Only a SUCCESS result loads the PDF; the progress bar goes only after the
                // document has loaded.
                binding.pdfView.fromStream(resource.data)
                    .onLoad { binding.progressBarPdf.visibility = View.GONE }
                    .load()
            }
        }
        return binding.root
    }
}
