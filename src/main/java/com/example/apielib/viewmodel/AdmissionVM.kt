/*
 * Loads the current package's admission PDF on a background thread as soon as the view model is
 * created. It publishes either the bytes as a stream or the error text through file.
 */
package com.example.apielib.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.evrofen.custom.AppConstants
import com.example.apielib.APIEPackage
import com.example.apielib.utils.Resource
import okhttp3.OkHttpClient
import okhttp3.Request
import java.io.ByteArrayInputStream
import java.io.IOException
import java.io.InputStream
import kotlin.concurrent.thread

/**
 * Loads the admission PDF of the current package from its host, once, on a background thread.
 */
class AdmissionVM : ViewModel() {

    /**
     * Stays empty until the request finishes, so observers see nothing before the first postValue.
     */
    private val loaded = MutableLiveData<Resource<InputStream>>()
    val file: LiveData<Resource<InputStream>> = loaded

    init {
        val info = APIEPackage.apiePackageInfo
        val url = AppConstants.serverUrl(info.hostUrl + "/apie/" + info.id + "/admission.pdf")
        // The network call cannot run on the main thread, so results are handed back with
        // postValue instead of setValue.
        thread {
            try {
                // A response that is not a success status becomes an IOException, so it reaches
                // the same error path as a network failure.
                OkHttpClient().newCall(Request.Builder().url(url).build()).execute().use { response ->
                    if (!response.isSuccessful) throw IOException("HTTP " + response.code)
                    // The whole body is read into memory, so the stream stays readable after use()
                    // closes the response.
                    loaded.postValue(Resource.success(ByteArrayInputStream(response.body!!.bytes())))
                }
            } catch (e: Exception) {
                loaded.postValue(Resource.error(e.toString()))
            }
        }
    }
}
