/*
 * The address given at construction drives both paths: onCreateView loads it into the web view,
 * and btn_download later hands the same address to DownloadManager. With a null or empty address
 * nothing is loaded, the spinner is hidden at once and the download button is disabled.
 */
package com.dalredex.service_provider.fragment

import android.app.DownloadManager
import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.URLUtil
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Button
import android.widget.ProgressBar
import androidx.fragment.app.DialogFragment
import butterknife.ButterKnife
import butterknife.Unbinder
import com.dalredex.service_provider.R

/**
 * Shows the invoice page; the download button hands the invoice to the system's download manager
 * (saved under Downloads) and closes the dialog.
 */
class InvoiceFragment : DialogFragment {

    @JvmField
    var webView: WebView? = null

    @JvmField
    var gifImage: ProgressBar? = null

    @JvmField
    var btn_download: Button? = null

    private var invoiceUrl: String? = null
    private var unbinder: Unbinder? = null

    constructor() : super()
    constructor(invoiceUrl: String?) : super() {
        this.invoiceUrl = invoiceUrl
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, android.R.style.Theme_Light_NoTitleBar_Fullscreen)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        val rootView: View = inflater.inflate(R.layout.fragment_invoice, container, false)
        unbinder = ButterKnife.bind(this, rootView)
        // The spinner shows until the page has loaded.
        webView!!.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView, url: String) {
                gifImage?.visibility = View.GONE
            }
        }
        // isNullOrEmpty covers both null and an empty string; in either case no page loads, so
        // onPageFinished never hides the spinner and it has to be hidden here.
        if (invoiceUrl.isNullOrEmpty()) {
            gifImage!!.visibility = View.GONE
            btn_download!!.isEnabled = false
        } else {
            // The check above rules out null, so this !! cannot throw.
            webView!!.loadUrl(invoiceUrl!!)
        }
        return rootView
    }

    fun btn_download() {
        // guessFileName takes the saved name from the address, so one whose path ends in
        // invoice_12.pdf is saved as invoice_12.pdf; the notification shows while downloading and
        // stays once it completes.
        val request = DownloadManager.Request(Uri.parse(invoiceUrl))
            .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
            .setDestinationInExternalPublicDir(
                Environment.DIRECTORY_DOWNLOADS,
                URLUtil.guessFileName(invoiceUrl, null, null)
            )
        (requireContext().getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager).enqueue(request)
        // The download runs in the system service, so closing the dialog right after enqueue does
        // not stop it.
        dismiss()
    }

    override fun onDestroyView() {
        unbinder?.unbind()
        super.onDestroyView()
    }
}
