/*
 * A Fragment that builds one tab's screen and connects the tab's WebView to its TabModel, the
 * title bar and the browser's shared helpers. onCreateView inflates the layout, creates the
 * WebView with its two client classes and lets the subclass build the native home page.
 * onViewCreated then loads the model's url in the WebView, or shows the native page when there is
 * none. The WebView callbacks write url, title and progress into the model and title bar, record
 * history and call tabChanged. Popup windows open in a single overlay held in subWindow.
 */
package com.android.airfind.browsersdk.tabs

import android.Manifest
import android.annotation.SuppressLint
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.net.Uri
import android.net.http.SslError
import android.os.Bundle
import android.os.Message
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.SslErrorHandler
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.android.airfind.browsersdk.AfSharedPrefManager
import com.android.airfind.browsersdk.BrowserSettings
import com.android.airfind.browsersdk.NavigationBarPhone
import com.android.airfind.browsersdk.activity.NewBrowserActivity
import com.android.airfind.browsersdk.database.DatabaseManager
import com.android.airfind.browsersdk.util.ActivityResult
import com.android.airfind.browsersdk.util.Constant
import com.android.airfind.browsersdk.util.UploadHandler
import com.android.airfind.browsersdk.util.Utils
import com.android.airfind.browsersdk.view.WebViewFind
import com.android.valnevio.browsersdk.databinding.BrowserSubwindowBinding
import com.android.valnevio.browsersdk.databinding.TabBinding
import java.util.Date

/**
 * The view of one tab (the tab layout): the native home page and, beside it, the tab's WebView,
 * one of them shown at a time. Subclasses fill the native home page and switch between the two.
 */
abstract class TabFragment(private val model: TabModel?) : Fragment() {
    /**
     * Set in onCreateView, so the wrapper and find bar getters below, and dismissSubWindow once a
     * sub-window exists, throw UninitializedPropertyAccessException if used before the view is
     * created.
     */
    private lateinit var binding: TabBinding
    /**
     * At most one sub-window exists, since onCreateWindow closes the previous one before inflating
     * a new one.
     */
    private var subWindow: BrowserSubwindowBinding? = null

    lateinit var nativeHomePage: View
    /**
     * Assigned in onCreateView; code outside this class checks hasWebView before reading it.
     */
    lateinit var mainWebView: WebView

    val nativeHomePageWrapper: ViewGroup
        get() = binding.nativeHomePage

    val webViewWrapper: View
        get() = binding.webviewWrapper

    val findBar: WebViewFind
        get() = binding.findCard.root

    val tabController: TabControl
        get() = TabControl.getInstance()

    /**
     * Null unless the host is a NewBrowserActivity and this tab's model is TabControl's current
     * tab, so callbacks from a background tab leave the shared title bar untouched.
     */
    private val titleBar: NavigationBarPhone?
        get() = (activity as? NewBrowserActivity)?.titleBar?.takeIf { tabController.getCurrentTab() == model }

    fun hasWebView(): Boolean = ::mainWebView.isInitialized

    /** Shows the tab's page in the title bar, when this is the current tab. */
    fun showUrl() {
        // A null url, as on the native home page, clears the displayed address.
        titleBar?.setDisplayUrl(model?.url ?: "")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = TabBinding.inflate(inflater, container, false)
        mainWebView = createWebView()
        binding.webviewWrapper.addView(mainWebView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        BrowserSettings.getInstance().syncManagedSettings()
        // Runs after binding is set and the WebView is added, so the subclass can use
        // nativeHomePageWrapper and mainWebView.
        initNativeHomePage()
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A null model or a null url shows the native page; otherwise the url is loaded and the
        // WebView shown.
        val url = model?.url
        if (url != null) {
            mainWebView.loadUrl(url)
            switchToWebView()
            showUrl()
        } else {
            switchToNativeView()
        }
    }

    private fun createWebView(): WebView = WebView(requireContext()).also { webView ->
        webView.webViewClient = TabWebViewClient()
        webView.webChromeClient = TabChromeClient()
        // The activity's context-menu callbacks then receive long presses on this page.
        requireActivity().registerForContextMenu(webView)
    }

    abstract fun initNativeHomePage()

    abstract fun switchToWebView()

    abstract fun switchToNativeView()

    /** @return true when the web page was left for the native home page */
    abstract fun goBackToNativeHomePage(): Boolean

    abstract fun switchToAppropriatePage()

    /**
     * Both INVISIBLE and GONE count as the native page; TabModel.tabChanged clears the url in that
     * case.
     */
    fun isOnNativeTab(): Boolean = webViewWrapper.visibility != View.VISIBLE

    /** @return true when a sub-window was open and is now closed */
    fun dismissSubWindow(): Boolean {
        val window = subWindow ?: return false
        (binding.root as ViewGroup).removeView(window.root)
        subWindow = null
        return true
    }

    private inner class TabWebViewClient : WebViewClient() {
        /**
         * Returning false lets the WebView load the address itself. A tel: link dials through
         * call, and any other scheme is sent to an ACTION_VIEW activity. When no app can take it,
         * runCatching swallows the exception and the navigation is still dropped.
         */
        override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
            val uri = request.url
            return when (uri.scheme) {
                "http", "https", "about", "data", "javascript" -> false
                "tel" -> {
                    // For "tel:123" the scheme-specific part is "123".
                    call(uri.schemeSpecificPart)
                    true
                }
                else -> {
                    runCatching { startActivity(Intent(Intent.ACTION_VIEW, uri)) }
                    true
                }
            }
        }

        override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
            model?.url = url
            titleBar?.setDisplayUrl(url)
        }

        override fun onPageFinished(view: WebView, url: String) {
            model?.title = view.title
            // When the page finishes, the title is saved, the url and title go into history, and
            // tabChanged persists the tab.
            titleBar?.setProgress(100)
            DatabaseManager.getHistoryInstance().addOrUpdateHistoryItem(url, view.title)
            model?.tabChanged()
        }

        override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError) {
            // Only DNS, connect and timeout failures of the main frame swap in the built-in error
            // page; subresource errors and other codes leave the page alone. The failed url is
            // passed as the history url, so it stays in back history.
            if (request.isForMainFrame && error.errorCode in listOf(ERROR_HOST_LOOKUP, ERROR_CONNECT, ERROR_TIMEOUT)) {
                view.loadDataWithBaseURL(null, Constant.ErrorPage.ConnectionErrorPage, "text/html", "UTF-8", request.url.toString())
            }
        }

        @SuppressLint("WebViewClientOnReceivedSslError")
        override fun onReceivedSslError(view: WebView, handler: SslErrorHandler, error: SslError) {
            // Every SSL error cancels the load. Only date-related errors then show an error page,
            // built with the current Date; other SSL errors get no custom page.
            handler.cancel()
            if (error.primaryError in listOf(SslError.SSL_DATE_INVALID, SslError.SSL_EXPIRED, SslError.SSL_NOTYETVALID)) {
                view.loadDataWithBaseURL(null, Constant.ErrorPage.InvalidDateTimeErrorPage(Date()), "text/html", "UTF-8", error.url)
            }
        }
    }

    private fun call(number: String) {
        // Outside a NewBrowserActivity nothing happens. Without the permission, this method only
        // requests it with REQUEST_PHONE_CALL and starts no call.
        val activity = activity as? NewBrowserActivity ?: return
        AfSharedPrefManager.storePhone(number)
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
            Utils.makeCall(activity, number)
        } else {
            ActivityCompat.requestPermissions(activity, arrayOf(Manifest.permission.CALL_PHONE), ActivityResult.REQUEST_PHONE_CALL)
        }
    }

    private inner class TabChromeClient : WebChromeClient() {
        override fun onProgressChanged(view: WebView, newProgress: Int) {
            titleBar?.setProgress(newProgress)
        }

        override fun onReceivedTitle(view: WebView, title: String?) {
            model?.title = title
        }

        override fun onShowFileChooser(webView: WebView, filePathCallback: ValueCallback<Array<Uri>>,
                                       fileChooserParams: FileChooserParams): Boolean {
            UploadHandler.getInstance().openFileChooser(filePathCallback, fileChooserParams)
            // True tells the WebView that the chooser is handled; UploadHandler keeps
            // filePathCallback until it can deliver the result.
            return true
        }

        /**
         * Handles a page's request for a new window. An overlay is inflated into the tab's root
         * with a fresh JavaScript-enabled WebView, which is handed back through the message's
         * WebViewTransport. sendToTarget then lets the engine load the popup into it, and
         * returning true reports that a window was created.
         */
        override fun onCreateWindow(view: WebView, isDialog: Boolean, isUserGesture: Boolean, resultMsg: Message): Boolean {
            dismissSubWindow()
            val window = BrowserSubwindowBinding.inflate(layoutInflater, binding.root as ViewGroup, true)
            val webView = WebView(requireContext())
            webView.settings.javaScriptEnabled = true
            webView.webViewClient = WebViewClient()
            window.innerContainer.addView(webView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            window.subwindowClose.setOnClickListener { dismissSubWindow() }
            subWindow = window
            (resultMsg.obj as WebView.WebViewTransport).webView = webView
            resultMsg.sendToTarget()
            return true
        }

        override fun onCloseWindow(window: WebView) {
            // A page closing its own window removes the overlay.
            dismissSubWindow()
        }
    }
}
