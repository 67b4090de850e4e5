/*
 * Shows the news chart page in a WebView and, when the shared view model's next station becomes
 * STATION_P or STATION_SUBMIT, prints the page to its own PDF and gives that path to the view
 * model. onCreateView inflates the data-binding layout and binds the activity-scoped ApieVM.
 * onViewCreated loads chart_url and then starts observing nextStation.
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
import com.example.apielib.APIEPackage
import com.example.apielib.R
import com.example.apielib.databinding.FragmentNewsBinding
import com.example.apielib.utils.PdfRenderer
import com.example.apielib.utils.Station
import com.example.apielib.viewmodel.ApieVM

class NewsFragment : Fragment() {

    /**
     * Shared with the host activity, so station changes made by other screens of that activity
     * arrive here.
     */
    private val apieVM: ApieVM by activityViewModels()

    private lateinit var binding: FragmentNewsBinding

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = DataBindingUtil.inflate<FragmentNewsBinding>(inflater, R.layout.fragment_news, container, false)
        // Layout LiveData bindings follow the view's lifecycle, not the fragment's.
        binding.lifecycleOwner = viewLifecycleOwner
        binding.viewmodel = apieVM
        return binding.root

    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val webView: WebView = requireView().findViewById(R.id.webView)
        webView.apply {
            settings.javaScriptEnabled = true
            // Uses chart_url, while the GCS screen loads gcs_chart_url.
            loadUrl(APIEPackage.apiePackageInfo.chart_url)
        }
        // Save the displayed chart as a PDF when the flow reaches the P or submit station
        apieVM.nextStation.observe(this@NewsFragment.viewLifecycleOwner, object : Observer<Station>{
            override fun onChanged(station: Station?) {
                if (station != null){
                    if (station == Station.STATION_P || station == Station.STATION_SUBMIT){
                        // A file of its own: the GCS screen saves its chart as stationAChart.pdf.
                        val pdfPath = context?.filesDir?.absolutePath + "/stationANewsChart.pdf"
                        PdfRenderer.printToPdf(requireView().findViewById(R.id.webView), pdfPath, object : PdfRenderer.Callback{
                            // A failed print sends nothing to the view model.
                            override fun failure() {
                            }

                            override fun success(path: String?) {
                                // Records the locally built pdfPath; the callback's path argument
                                // is not used.
                                apieVM.insertNewsChart(pdfPath)
                            }

                        })
                    }
                }
            }
        })
    }
}
