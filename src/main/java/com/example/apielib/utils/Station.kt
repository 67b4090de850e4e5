package com.example.apielib.utils

/**
 * The stations of the APIE exam (Assessment, Planning, Implementation, Evaluation) and the final
 * submission.
 */
enum class Station {
    STATION_A,
    STATION_P,
    /**
     * Posting this makes the chart screens save their files.
     */
    STATION_SUBMIT
}
