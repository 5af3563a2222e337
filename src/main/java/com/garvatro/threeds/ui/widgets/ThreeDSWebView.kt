/*
 * Hands every loadUrl call to a WebViewClient supplied through setFixedWebViewClient rather than
 * loading the URL itself.
 */
package com.garvatro.threeds.ui.widgets

import android.content.Context
import android.util.AttributeSet
import android.webkit.WebView
import android.webkit.WebViewClient

class ThreeDSWebView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : WebView(context, attrs, defStyleAttr) {

    private var fixedClient: WebViewClient? = null

    /**
     * Hands the URL to the fixed client instead of loading it.
     */
    override fun loadUrl(url: String) {
        fixedClient?.shouldOverrideUrlLoading(this, url)
    }

    fun setFixedWebViewClient(client: WebViewClient) {
        this.fixedClient = client

        // The same client is also installed as the regular WebViewClient, so it receives the
        // view's normal callbacks as well.
        webViewClient = client
    }
}
