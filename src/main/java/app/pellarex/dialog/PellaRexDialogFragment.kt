package app.pellarex.dialog

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.android.material.appbar.AppBarLayout
import com.bravatec.android.lib.accessibility.extensions.playAccessibilitySpeaker
import com.bravatec.android.lib.android.extensions.gone
import com.bravatec.android.lib.android.extensions.visible
import com.bravatec.android.lib.android.extensions.visibleOrGone
import com.bravatec.android.lib.android.extensions.shareImage as shareImageFromFragment
import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.ViewState
import com.bravatec.android.lib.base.extensions.convert
import com.bravatec.android.lib.tracking.utils.AnalyticsUtils
import com.bravatec.android.lib.tracking.utils.DonutWorryTrackingFormatter
import app.resources2.StringResources
import app.toolbar.ToolbarDialogFragment
import home.viewmodel.PellaRexViewModel
import home.viewmodel.PellaRexViewModelImpl
import net.wellavik.core.core_domain_tracking.domain.entities.events.GoogleAnalyticsEvent
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import pellarex.image.ImageManager
import pellarex.state.PellaRexUiState
import events.SharedEvents
import ui.home.binding.PellaRexDialogBinding

class PellaRexDialogFragment :
    ToolbarDialogFragment(), ImageManager {

    /**
     * Set through the ImageManager contract; shareImage does nothing while it is still null.
     */
    override var imageUri: Uri? = null

    /**
     * Holds a value only between onCreateView and onDestroyView, so every use goes through a null
     * check.
     */
    override var viewBinding: PellaRexDialogBinding? = null

    private val viewModel: PellaRexViewModel by viewModel<PellaRexViewModelImpl>()

    private val analyticsUtils: AnalyticsUtils by inject()
    private val tracker: SharedEvents by inject()

    private val isFullScreen = true

    /**
     * isFullScreen is a constant true, so the app bar is always asked to expand.
     */
    override fun shouldExpandAppBar(): Boolean = isFullScreen

    /**
     * Reads the binding on first access and keeps that result for later calls.
     */
    private val appBarLayoutLazy: AppBarLayout? by lazy {
        viewBinding?.appBarLayout
    }

    override fun getAppBarLayout(): AppBarLayout? = appBarLayoutLazy

    /**
     * Assigned in renderCountdown just before retry, so the image load uses the newest countdown
     * URL.
     */
    override var imageUrl: String? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The base class's returned view is ignored; the inflated binding root is what the dialog
        // shows.
        super.onCreateView(inflater, container, savedInstanceState)
        return PellaRexDialogBinding.inflate(inflater, container, false).also {
            viewBinding = it
        }.root
    }

    override fun onDestroyView() {
        // Cleared before super so that state observers and click handlers skip work once the view
        // is gone.
        viewBinding = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewBinding?.let(::setupToolbar)
        observeViewModel()
        // Requested after the observers are registered, so the first emitted state is rendered.
        viewModel.getPellaRex()
    }

    private fun observeViewModel() {
        // Loading shows only the loading view, Error shows only the error view, and any other
        // state, Content included, shows the content view.
        viewModel.viewState.observe(viewLifecycleOwner) { state ->
            viewBinding?.let { binding ->
                binding.loadingView.visibleOrGone(state is ViewState.Loading)
                binding.errorView.visibleOrGone(state is ViewState.Error<*>)
                binding.contentView.visibleOrGone(state !is ViewState.Loading && state !is ViewState.Error<*>)
            }
            // A Content value that is not a PellaRexUiState fails the safe cast and is ignored.
            when (state) {
                is ViewState.Content<*> -> {
                    (state.value as? PellaRexUiState)?.let(::renderCountdown)
                }
                is ViewState.Error<*> -> showError(state.error)
                else -> Unit
            }
        }

        // true saves the image, anything else closes the dialog
        tracker.addImageToGalleryEvent().observe(viewLifecycleOwner) {
            it?.consume { addImgToGallery ->
                when (addImgToGallery) {
                    // saveImage comes from ImageManager, with this fragment as the host.
                    true -> saveImage(this)
                    else -> dismiss()
                }
            }
        }
    }

    private fun setupToolbar(binding: PellaRexDialogBinding) {
        setupToolbar(
            toolbar = binding.toolbar,
            onBackClick = {
                dismiss()
            },
        )
        // Ties the error view to the view model and this fragment's lifecycle.
        binding.errorView.bindLifecycle(viewModel, this)
    }

    private fun renderCountdown(state: PellaRexUiState) {
        // Any state other than Success leaves the current UI unchanged.
        if (state !is PellaRexUiState.Success) return
        viewBinding?.apply {
            val countdown = state.countdown
            toolbar.title = countdown.title
            descriptionView.text = countdown.description
            // The dots are shown and both image views hidden, so the previous image is not visible
            // while retry loads the new imageUrl.
            dots.visible()
            image.gone()
            imageError.gone()
            imageUrl = countdown.countdownImageUrl
            retry(this@PellaRexDialogFragment)

            button.let { shareButton ->
                shareButton.componentEnabled = false

                // The text is replaced only when both button and title are present; otherwise the
                // existing text stays.
                countdown.button?.let { button ->
                    button.title?.let { shareButton.text = it }
                }

                shareButton.setSafeOnClickListener {
                    // Tracking reads countdown.button at click time from the captured state. A
                    // missing button, params or conversion result, or an empty script, skips
                    // tracking.
                    countdown.button?.let { button ->
                        button.trackingParams?.let {
                            val item = it.convert(GoogleAnalyticsEvent::class)
                            item?.javascript?.takeIf { javascript -> javascript.isNotEmpty() }?.let { javascript ->
                                analyticsUtils.trackInWebView(javascript)
                            }
                        }
                    }
                    // Sharing runs whether or not tracking happened.
                    shareImage()
                }
            }
        }
    }

    private fun showError(error: Throwable) {
        // For NoInternet errors the formatter gets false, so tracking detail is left out of the
        // message.
        val canShowTrackingErrors = error !is ErrorResponse.NoInternet
        val trackingMessage = DonutWorryTrackingFormatter()
            .formatNativeErrorMessage(
                canShowTrackingErrors,
                PellaRexDialogFragment::class.java.simpleName,
                null
            )
        viewBinding?.errorView?.let { errorView ->
            errorView.show(
                error is ErrorResponse.NoInternet,
                trackingMessage
            )
            // Announces a generic error message to accessibility services in addition to the
            // visible error view.
            errorView.playAccessibilitySpeaker(getString(StringResources.errorAccessibilityMessage))
        }
    }

    fun shareImage() {
        // Does nothing until an image URI has been set.
        imageUri?.let {
            shareImageFromFragment(getString(StringResources.shareImageTitle), it)
        }
    }
}
