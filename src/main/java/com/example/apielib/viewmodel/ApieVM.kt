package com.example.apielib.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.example.apielib.utils.Station

/**
 * The station flow of ApieActivity, shared with its screens: the station reached and the chart
 * files they saved.
 */
class ApieVM : ViewModel() {

    /**
     * Starts at STATION_A; ApieActivity moves it to STATION_P and then to STATION_SUBMIT.
     */
    private val station = MutableLiveData(Station.STATION_A)
    val nextStation: LiveData<Station> = station

    /** The station A chart file; the GCS and the NEWS screen each record theirs here, the last one wins. */
    var stationAChart = ""
        private set

    /** The station P chart file: the plan screen as the candidate filled it. */
    var stationPChart = ""
        private set

    fun moveTo(next: Station) {
        // setValue must be called on the main thread; active observers run before it returns.
        station.value = next
    }

    fun insertGcsChart(path: String) {
        stationAChart = path
    }

    fun insertNewsChart(path: String) {
        stationAChart = path
    }

    fun insertPlanChart(path: String) {
        stationPChart = path
    }
}
