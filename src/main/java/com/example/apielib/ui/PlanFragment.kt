/*
 * Station P's screen binds the plan layout to the shared ApieVM and watches the flow's station.
 * When the flow reaches STATION_SUBMIT, it draws the plan layout into a bitmap, writes that bitmap
 * as a JPEG in the app's files directory and records the file's path in ApieVM.
 */
package com.example.apielib.ui

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import com.example.apielib.R
import com.example.apielib.databinding.FragmentPlanBinding
import com.example.apielib.utils.Station
import com.example.apielib.viewmodel.ApieVM
import java.io.FileOutputStream

/**
 * Station P: the patient's details and the candidate's care plan. When the flow submits, the plan
 * as filled in is saved as station P's chart.
 */
class PlanFragment : Fragment() {

    private val apieVM: ApieVM by activityViewModels()

    private lateinit var binding: FragmentPlanBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DataBindingUtil.inflate<FragmentPlanBinding>(inflater, R.layout.fragment_plan, container, false)
        binding.setViewmodel(apieVM)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // LiveData first delivers the current station, STATION_P, which is ignored. moveTo sets
        // the value on the main thread, so this observer runs inside ApieActivity.submit, before
        // submit reads stationPChart.
        apieVM.nextStation.observe(viewLifecycleOwner) { station ->
            if (station == Station.STATION_SUBMIT) {
                val plan = binding.layoutPlan
                // The bitmap takes the plan's laid-out size, so a 1080 by 2000 layout gives a 1080
                // by 2000 image. The plan must already be laid out, with width and height above
                // zero, when the submit arrives.
                val bitmap = Bitmap.createBitmap(plan.width, plan.height, Bitmap.Config.ARGB_8888)
                // A new ARGB_8888 bitmap starts transparent, and JPEG cannot keep transparency, so
                // a white fill first makes the parts the layout leaves undrawn come out white.
                plan.draw(Canvas(bitmap).apply { drawColor(Color.WHITE) })
                // A fixed name in filesDir, so each submit overwrites the previous plan chart.
                val path = requireContext().filesDir.absolutePath + "/stationPChart.jpg"
                FileOutputStream(path).use { bitmap.compress(Bitmap.CompressFormat.JPEG, 90, it) }
                // Records the path so that ApieActivity.submit, which runs right after this
                // observer, puts it in the submission.
                apieVM.insertPlanChart(path)
            }
        }
    }
}
