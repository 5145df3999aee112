/*
 * Shows a screenshot image for a page and a button that opens an injected external activity with
 * that page's URL. newInstance stores both strings in the arguments and the url and screenshot
 * getters read them back. bindScreenshot, run from onViewCreated, wires the button and starts the
 * image load, and the binding exists only between onCreateView and onDestroyView.
 */
package app.media2

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.bravatec.android.lib.android.extensions.loadUrlWithTarget
import com.bravatec.android.lib.android.extensions.visible
import databinding.ScreenshotBinding
import org.koin.android.ext.android.get
import org.koin.core.qualifier.named

/**
 * The URL and screenshot are kept in the arguments, so a fragment recreated by the system still
 * has both.
 */
class ScreenshotFragment : Fragment() {

    /**
     * Resolved from Koin on first use, so the same Intent instance is reused on every click and
     * its URL extra is overwritten each time.
     */
    private val externalIntent by lazy {
        get<Intent>(named("externalActivityIntent"))
    }

    private val externalUrl by lazy {
        get<String>(named("externalActivityIntentExtraUrl"))
    }

    // Opens the injected external activity, passing the page URL as an extra.
    private fun launchExternalActivity(view: View) {
        // The view argument is unused and only lets the method serve as a View.OnClickListener
        // reference; with no attached context the click does nothing.
        context?.let { context ->
            externalIntent.putExtra(externalUrl, url)
            context.startActivity(externalIntent)
        }
    }

    private var binding: ScreenshotBinding? = null

    /**
     * Read from the arguments on each access, giving null when the arguments or the key are
     * missing.
     */
    private val url: String? get() = arguments?.getString("url")
    private val screenshot: String? get() = arguments?.getString("screenshot")

    companion object {
        fun newInstance(url: String?, screenshot: String?) = ScreenshotFragment().also {
            it.arguments = Bundle().apply { putString("url", url); putString("screenshot", screenshot) }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = ScreenshotBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.let { binding ->
            bindScreenshot(binding)
        }
    }

    fun bindScreenshot(binding: ScreenshotBinding) {
        binding.openButton.setOnClickListener(this::launchExternalActivity)
        with(binding.screenshot) {
            // The view is made visible and given the bitmap only inside the ready callback.
            loadUrlWithTarget(this@ScreenshotFragment.screenshot, onResourceReady = { resource ->
                visible()
                setImageBitmap(resource)
            })
        }
    }
}
