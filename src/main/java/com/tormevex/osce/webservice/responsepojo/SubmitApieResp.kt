/*
 * Holds a submission reply: a status flag, a message and a list of records.
 */
package com.tormevex.osce.webservice.responsepojo

data class SubmitApieResp(
    val info: List<Info>,
    val message: String,
    val status: Boolean
) {
    /**
     * Every field in a record, including the IDs and the chart and recording values, is a non-null
     * String.
     */
    data class Info(
        val apiePackageId: String,
        val apiePackageType: String,
        val drugRecording: String,
        val stationAChart: String,
        val stationIChart: String,
        val stationPChart: String,
        val submission_id: String,
        val userId: String,
        val videoRecording: String
    )
}
