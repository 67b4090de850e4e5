package com.example.apielib.utils

import android.graphics.pdf.PdfDocument
import android.webkit.WebView
import java.io.FileOutputStream

/**
 * Saves what a WebView shows as a one-page PDF file.
 */
object PdfRenderer {

    interface Callback {
        fun failure()
        fun success(path: String?)
    }

    /**
     * Draws the view at its laid-out size into a page and writes the document to path; success
     * gets the path, failure is called when the page cannot be made or the file written.
     */
    fun printToPdf(view: WebView, path: String, cb: Callback) {
        val document = PdfDocument()
        val written = try {
            // The page takes the view's laid-out size. A view not yet laid out gives 0, the page
            // builder throws, and that is reported as failure.
            val page = document.startPage(PdfDocument.PageInfo.Builder(view.width, view.height, 1).create())
            view.draw(page.canvas)
            document.finishPage(page)
            FileOutputStream(path).use { document.writeTo(it) }
            true
        } catch (e: Exception) {
            false
        } finally {
            // Closed whether or not the write worked.
            document.close()
        }
        // The callback runs after close, on the caller's thread.
        if (written) cb.success(path) else cb.failure()
    }
}
