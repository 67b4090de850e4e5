package com.example.apielib.ui

import android.content.Intent
import android.os.Bundle
import android.widget.Button
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.example.apielib.APIEPackage
import com.example.apielib.FloatingCountdownView
import com.example.apielib.R
import com.example.apielib.model.ApieSubmission
import com.example.apielib.utils.Station
import com.example.apielib.viewmodel.ApieVM

/**
 * Runs the stations of APIEPackage.apiePackageInfo: the screens of station A, then the plan of
 * station P, then hands the submission back to FetchApieSubmission. Each station has
 * STATION_DURATION; when station A's countdown ends the flow moves on to the plan, when the plan's
 * ends it submits.
 * Screens stay added (hidden behind the current one), so the GCS and NEWS charts are still drawn
 * when STATION_P and STATION_SUBMIT are posted.
 */
class ApieActivity : AppCompatActivity() {

    private val apieVM: ApieVM by viewModels()

    /**
     * Station A's screens in order. Each entry is a constructor reference, so every show makes a
     * new fragment.
     */
    private val stationAScreens = listOf(::ScenarioFragment, ::AdmissionFragment, ::NotesFragment, ::GcsFragment, ::NewsFragment)

    /**
     * Index of the current step: below stationAScreens.size is station A, equal to it is the plan,
     * and above it submits.
     */
    private var screen = 0

    private lateinit var countdown: FloatingCountdownView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_apie)
        countdown = findViewById(R.id.countdownStation)
        // Ending during station A jumps to the last A screen so that next() lands on the plan. For
        // example, at screen 1 of 5 it sets 4, and next() then makes it 5.
        countdown.setOnCountdownEndListener {
            if (screen < stationAScreens.size) {
                screen = stationAScreens.size - 1
                next()
            } else submit()
        }
        // Started once here for station A; next() restarts it when the plan is shown.
        countdown.start(APIEPackage.STATION_DURATION)
        findViewById<Button>(R.id.btnNext).setOnClickListener { next() }
        show(stationAScreens[0]())
    }

    /**
     * Called by Next and by ScenarioFragment's OK; each call advances one step, and a step past
     * the plan submits.
     */
    fun next() {
        screen++
        when {
            screen < stationAScreens.size -> show(stationAScreens[screen]())
            screen == stationAScreens.size -> {
                apieVM.moveTo(Station.STATION_P)
                countdown.start(APIEPackage.STATION_DURATION)
                show(PlanFragment())
            }
            else -> submit()
        }
    }

    private fun show(fragment: Fragment) {
        val transaction = supportFragmentManager.beginTransaction()
        // Earlier screens are hidden, not removed, so their views and observers still receive
        // later station changes.
        supportFragmentManager.fragments.forEach { transaction.hide(it) }
        transaction.add(R.id.apieContainer, fragment).commit()
    }

    private fun submit() {
        // The chart screens save their files as this is posted, before the submission is read.
        apieVM.moveTo(Station.STATION_SUBMIT)
        val info = APIEPackage.apiePackageInfo
        // Only the two charts are filled in; the other parts keep their "" defaults.
        val submission = ApieSubmission(info.id, info.apiePackageType, stationAChart = apieVM.stationAChart,
            stationPChart = apieVM.stationPChart)
        // The caller reads the submission under the key "data".
        setResult(RESULT_OK, Intent().putExtra("data", submission))
        finish()
    }
}
