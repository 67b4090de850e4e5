/*
 * Plays a video in a WebView: the "VideoId" extra is cut to its last 9 characters, resolved
 * through VimeoExtractor, and the stream URL chosen by Helpers.getStreamUrl is loaded into the
 * page. Any failure, including no usable stream, ends in a short toast.
 */
package com.evrofen.activity

import android.os.Bundle
import android.webkit.WebView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.evrofen.R
import com.evrofen.custom.Helpers
import vimeoextractor.OnVimeoExtractionListener
import vimeoextractor.VimeoExtractor
import vimeoextractor.VimeoVideo

class ApieVideoActivity : AppCompatActivity() {
lateinit var webview: WebView
   /**
    * Needs the "VideoId" extra to be present and at least 9 characters long; a missing extra fails
    * at the !! and a shorter one fails in substring.
    */
   fun Initialization(){
       webview=findViewById(R.id.webview)
       var videoId=intent.getStringExtra("VideoId")
       // The video identifier is taken from the last 9 characters of the extra
       VimeoExtractor.getInstance()
           .fetchVideoWithIdentifier(videoId!!.substring(videoId.length-9), null, object :
               OnVimeoExtractionListener {
               override fun onSuccess(video: VimeoVideo) {
                   val streamLink=Helpers.getStreamUrl(video.streams)
                   // A missing stream is routed through onFailure so both cases end with the same
                   // toast.
                   if (streamLink == null) { onFailure(IllegalStateException("No stream")); return }
                   // Results are handed to the UI thread here and in onFailure before any view is
                   // touched.
                   webview.post(Runnable { webview.loadUrl(streamLink) })
               }
               override fun onFailure(throwable: Throwable) {
                   runOnUiThread(Runnable {
                       Toast.makeText(
                           this@ApieVideoActivity,
                           "Could not load video",
                           Toast.LENGTH_SHORT
                       )
                           .show()
                   })
               }
           })
   }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_apie_video)
        Initialization()
    }
}
