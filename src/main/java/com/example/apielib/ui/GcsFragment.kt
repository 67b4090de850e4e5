/*
 * Shows a web chart page and, when the shared view model's next station becomes STATION_P or
 * STATION_SUBMIT, prints that page to a PDF and passes the file path to the view model.
 * onCreateView inflates the data-binding layout and binds the activity-scoped ApieVM.
 * onViewCreated then loads the page and starts observing nextStation, so the WebView already
 * exists when the observer first fires.
 */
package com.example.apielib.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import br.com.ilhasoft.support.validation.Validator
import com.example.apielib.APIEPackage
import com.example.apielib.R
import com.example.apielib.databinding.FragmentGcsBinding
import com.example.apielib.utils.PdfRenderer
import com.example.apielib.utils.Station
import com.example.apielib.viewmodel.ApieVM

class GcsFragment : Fragment() {
    /**
     * Built from the binding in onCreateView; it stays null before that.
     */
    private var validator: Validator? = null

    /**
     * Scoped to the host activity, so a nextStation change made by another screen of the same
     * activity reaches this observer.
     */
    private val apieVM: ApieVM by activityViewModels()

    private lateinit var binding: FragmentGcsBinding


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = DataBindingUtil.inflate<FragmentGcsBinding>(inflater, R.layout.fragment_gcs, container, false)
        validator = Validator(binding)
        // Layout LiveData bindings then update only while this fragment's view exists.
        binding.lifecycleOwner = viewLifecycleOwner
        binding.viewmodel = apieVM
        return  binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Looks up the WebView inside the layout inflated in onCreateView.
        val webView: WebView = requireView().findViewById(R.id.webView)
        webView.apply {
            settings.javaScriptEnabled = true
            loadUrl(APIEPackage.apiePackageInfo.gcs_chart_url)
        }
        // Save the displayed chart as a PDF when the flow reaches the P or submit station
        apieVM.nextStation.observe(this@GcsFragment.viewLifecycleOwner, object : Observer<Station>{
            override fun onChanged(station: Station?) {
                if (station != null){
                    if (station == Station.STATION_P || station == Station.STATION_SUBMIT){
                        val pdfPath = context?.filesDir?.absolutePath + "/stationAChart.pdf"
                        PdfRenderer.printToPdf(requireView().findViewById(R.id.webView), pdfPath, object :PdfRenderer.Callback{
                            // Nothing reaches the view model on failure.
                            override fun failure() {
                            }

                            override fun success(path: String?) {
                                // Stores the path built above, not the path argument passed to
                                // this callback.
                                apieVM.insertGcsChart(pdfPath)
                            }

                        })
                    }
                }
            }
        })
    }
}
