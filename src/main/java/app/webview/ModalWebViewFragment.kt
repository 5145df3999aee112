/*
 * Shows a dialog holding a WebView that loads the URL passed to newInstance, with an injected
 * JavascriptBridge registered under an injected proxy name. newInstance stores the URL in the
 * arguments bundle and puts the listeners straight into fields. Koin builds the bridge with
 * lambdas that send page toasts and page-closed calls to WebViewHost's default handlers. The view
 * binding is created in onCreateView, used in onViewCreated to configure the WebView and load the
 * URL, and cleared in onDestroyView.
 */
package app.webview

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import events.SharedEvents
import modalbinding.ModalWebViewBinding
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named
import resources.SelectorStyles

class ModalWebViewFragment : DialogFragment(), WebViewHost {

    /**
     * Non-null only between onCreateView and onDestroyView.
     */
    private var binding: ModalWebViewBinding? = null

    /**
     * Kept only in this field, unlike the URL, which lives in the arguments bundle that the
     * framework restores when it recreates the fragment.
     */
    private var webViewListener: WebViewListener? = null

    private var userAgentListener: MainScreenState? = null

    /**
     * Read once, on first access. It is null when the fragment was built without the INITIAL_URL
     * argument.
     */
    private val initialUrl: String? by lazy { arguments?.getString("INITIAL_URL") }

    override val viewModel: SharedEvents by inject()
    /**
     * Looked up by qualifier. onShowToast posts a toast only when this is true.
     */
    override val isBannerEnabled: Boolean by inject(
        named("isNativeInboxPelraNixBannerEnabled")
    )

    override val logTag: String by inject(named("javascriptLogTag"))

    val javascriptProxyName: String by inject(named("javascriptProxyName"))

    /**
     * The two lambdas follow the order of JavascriptBridge's toast and page-closed parameters.
     * Each one delegates to the default handler in WebViewHost.
     */
    val bridge: JavascriptBridge by inject {
        parametersOf(
            { messageEncoded: String, type: String? -> onShowToast(messageEncoded, type) },
            { onPageClosed() }
        )
    }

    interface DialogListener
    companion object Factory {
        fun newInstance(
            url: String,
            dialogFragmentListener: DialogListener? = null,
            webViewListener: WebViewListener? = null,
            userAgentListener: MainScreenState? = null,
        ): ModalWebViewFragment {
            val fragment = ModalWebViewFragment().apply {
                arguments = bundleOf("INITIAL_URL" to url)
            }
            fragment.setDialogListener(dialogFragmentListener)
            fragment.setWebViewListener(webViewListener)
            fragment.setUserAgentListener(userAgentListener)
            return fragment
        }

        private fun ModalWebViewFragment.setDialogListener(dialogFragmentListener: DialogListener?) {}
        private fun ModalWebViewFragment.setWebViewListener(webViewListener: WebViewListener?) {
            this.webViewListener = webViewListener
        }
        private fun ModalWebViewFragment.setUserAgentListener(userAgentListener: MainScreenState?) {
            this.userAgentListener = userAgentListener
        }
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style must be set here in onCreate, before the dialog is created, for its theme to
        // apply.
        setStyle(STYLE_NORMAL, SelectorStyles.modalDialog)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = ModalWebViewBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding stops the fragment from keeping the destroyed view hierarchy.
        binding = null
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs only when onCreateView has produced a binding.
        binding?.let(::bindWebView)
    }

    fun bindWebView(
        binding: ModalWebViewBinding
    ) {
        with(binding.webView) {
            // Configuration runs before loadUrl, so it is already in place when the first page
            // load starts.
            configure(javascriptProxyName, bridge, webViewListener)
            // Without a URL argument the WebView loads nothing.
            initialUrl?.let(::loadUrl)
        }
    }
}
