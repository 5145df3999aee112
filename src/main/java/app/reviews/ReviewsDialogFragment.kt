/*
 * Shows a two-step review prompt: step 1 asks for a rating and step 2 collects a written comment.
 * showStep2 decides which step opens first. A negative rating in step 1 slides step 2 in. The
 * other buttons update the view model and animate the visible step out before dismissing. Sending
 * a comment only calls the view model; the dialog closes once observeState receives
 * ReviewStateNone or a ReviewNotSent error. Every interaction also sends an analytics event
 * through the WebView tracker, and isTorraRio picks an extra variant event.
 */
package app.reviews

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import app.reviews3.ReviewActions
import app.reviews3.ReviewViewModel
import com.bravatec.android.lib.android.extensions.gone
import com.bravatec.android.lib.android.extensions.rateApp
import com.bravatec.android.lib.android.extensions.visible
import com.bravatec.android.lib.base.classes.ViewState
import com.bravatec.android.lib.tracking.utils.AnalyticsUtils
import databinding.ReviewsBinding
import org.koin.android.ext.android.getKoin
import app.di10.getRootScope
import resources.MainScreenState
import net.wellavik.core.core_domain_review.usecases.sendreview.SendReviewInput
import net.wellavik.planner.features.reviews.views.ReviewsStep1View
import net.wellavik.planner.features.reviews.views.ReviewsStep2View
import review.errors.ReviewError
import review.errors.ReviewState

class ReviewsDialogFragment : DialogFragment() {
    /**
     * Set in onCreateView and cleared in onDestroyView. Every use goes through binding?.let, so
     * view work is skipped once the view is gone.
     */
    private var binding: ReviewsBinding? = null
    /**
     * userId through deviceToken are filled only by newInstance and are passed into
     * SendReviewInput when a comment is sent.
     */
    private var userId: String = ""
    private var appVersion: String = ""
    private var system: String = ""
    private var model: String = ""
    private var deviceToken: String? = null
    private var isTorraRio: Boolean = false
    /**
     * When true, the dialog opens directly on step 2, and step 1 is never set up.
     */
    private var showStep2: Boolean = false

    private val viewModelLazy = lazy {
        viewmodel.viewModel(this, ReviewViewModel::class, null, null)
    }
    /**
     * The view model is created on first access and used through the ReviewActions interface.
     */
    private val viewModel: ReviewActions get() = viewModelLazy.value as ReviewActions

    private val analyticsUtilsLazy = lazy {
        // Fetched from the Koin root scope on first use, which happens in onViewCreated.
        getKoin().getRootScope().get<AnalyticsUtils>(AnalyticsUtils::class, null, null)
    }
    private val analyticsUtils: AnalyticsUtils get() = analyticsUtilsLazy.value


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, MainScreenState.dialogTheme)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = ReviewsBinding.inflate(inflater, container, false)
        return binding?.getRoot()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // binding is non-null here because onCreateView has just set it.
        binding?.let { b -> bindSteps(b) }
        observeState()

        // The generic show event is always sent; the second event records which variant is shown,
        // based on isTorraRio.
        analyticsUtils.trackInWebView("ga_trackEventAll('Reviews', 'a-show', 'd-mobile_app+s-app_review+o-feedback+native', 0, 1);")
        val self = if (isTorraRio) "ga_trackEventAll('Reviews', 'a-show', 'd-mobile_app+s-app_review+o-feedback-v1+native', 0, 1);"
        else "ga_trackEventAll('Reviews', 'a-show', 'd-mobile_app+s-app_review+o-feedback-cv+native', 0, 1);"
        analyticsUtils.trackInWebView(self)
    }

    private fun observeState() {
        // Content values other than ReviewState are ignored, and so are errors other than
        // ReviewNotSent.
        viewModel.viewState.observe(this) { viewState ->
            if (viewState is ViewState.Content<*>) {
                when (val value = viewState.value) {
                is ReviewState -> handleState(value)
                }
            } else if (viewState is ViewState.Error<*>) {
                handleError(viewState.error)
            }
        }
    }

    private fun handleState(state: ReviewState) {
        // Only ReviewStateNone has an effect: it logs the submit event and closes the dialog.
        // Other states leave the view as it is.
        when (state) {
            is ReviewState.ReviewStateNone -> {
                analyticsUtils.trackInWebView("ga_trackEventAll('Reviews', 'a-submit', 'd-mobile_app+s-app_review+o-internal_review+i-send_review+native', 0, 1);")
                binding?.let { dismissSteps(it) }
            }
            else -> {}
        }
    }

    private fun handleError(error: Throwable) {
        when (error) {
            is ReviewError.ReviewNotSent -> {
                binding?.let { dismissSteps(it) }
            }
            else -> {}
        }
    }

    private fun dismissSteps(binding: ReviewsBinding) {
        // Each visible step calls dismiss when its exit animation ends. A step that is not visible
        // neither animates nor dismisses.
        val onEnd = { dismiss() }
        binding.reviewsStep1!!.let { step1 ->
            if (step1.getVisibility() == View.VISIBLE) step1.animateOut(onEnd)
        }
        binding.reviewsStep2!!.let { step2 ->
            if (step2.getVisibility() == View.VISIBLE) {
                // Step 2 takes text input, so its keyboard is closed before the step animates out.
                step2.hideKeyboard()
                step2.animateOut(onEnd)
            }
        }
    }

    private fun bindSteps(binding: ReviewsBinding) {
        // If showStep2 is true, showing is null and setupStep2 runs directly.
        val showing = if (showStep2) null else binding.reviewsStep1
        if (showing != null) {
            setupStep1(showing)
        } else {
            setupStep2(binding.reviewsStep2)
        }
    }


    private fun setupStep1(step1: ReviewsStep1View) {
        // Opens the app rating through rateApp using step 1's context, makes the three view model
        // calls below, then closes the dialog.
        step1.onPositiveRating = {
            analyticsUtils.trackInWebView("ga_trackEventAll('Reviews', 'a-click', 'd-mobile_app+s-app_review+o-feedback+dt-store+native', 0, 1);")
            val self = if (isTorraRio) "ga_trackEventAll('Reviews', 'a-click', 'd-mobile_app+s-app_review+o-feedback-v1+dt-store+native', 0, 1);"
            else "ga_trackEventAll('Reviews', 'a-click', 'd-mobile_app+s-app_review+o-feedback-cv+dt-store+native', 0, 1);"
            analyticsUtils.trackInWebView(self)
            val ctx = step1.getContext()
            ctx.rateApp()

            viewModel.apply {
                setReviewDone()
                avoidShowOnCurrentVersion()
                markUserInteracted()
            }
            binding?.let { dismissSteps(it) }
        }

        // Does not dismiss. It runs setupStep2, which slides step 2 in over step 1.
        step1.onNegativeRating = {
            analyticsUtils.trackInWebView("ga_trackEventAll('Reviews', 'a-click', 'd-mobile_app+s-app_review+o-feedback+i-no_thanks+native', 0, 1);")
            binding?.reviewsStep2?.let { setupStep2(it) }
        }

        // Calls setRemindMeLater and closes the dialog, with its own close event.
        step1.onClose = {
            analyticsUtils.trackInWebView("ga_trackEventAll('Reviews', 'a-click', 'd-mobile_app+s-app_review+o-feedback+i-close+native', 0, 1);")
            viewModel.setRemindMeLater()
            binding?.let { dismissSteps(it) }
        }
        step1.visible()
    }


    private fun setupStep2(step2: ReviewsStep2View) {
        // Calls setRemindMeLater and closes the dialog, like closing step 1, but logs a different
        // event.
        step2.onRateLater = {
            analyticsUtils.trackInWebView("ga_trackEventAll('Reviews', 'a-click', 'd-mobile_app+s-app_review+o-internal_review+i-close+native', 0, 1);")
            viewModel.setRemindMeLater()
            binding?.let { dismissSteps(it) }
        }

        // Does not dismiss; closing waits for observeState. A null deviceToken is sent as an empty
        // string.
        step2.onSendClicked = { comment ->
            val input = SendReviewInput(
                null,
                comment,
                userId,
                appVersion,
                system,
                model,
                deviceToken ?: ""
            )
            viewModel.apply {
                sendReview(input)
                setInternalReviewSent()
                markUserInteracted()
            }
        }

        // The slide runs only while step 1 is on screen. Step 2 starts one screen width to the
        // right, and both views move left over 300 ms. For example, on a 1080-pixel-wide screen,
        // step 2 goes from x 1080 to its layout position while step 1 moves to -1080 and is then
        // hidden. If step 1 is not visible, step 2 just appears.
        binding?.let { binding1 ->
            binding1.reviewsStep1?.let { step1 ->
                if (step1.getVisibility() == View.VISIBLE) {
                    val screenWidth = step2.getResources().getDisplayMetrics().widthPixels.toFloat()
                    step2.setX(screenWidth)
                    step1.animate().translationX(-screenWidth).setDuration(300L)
                        .withEndAction { step1.gone() }
                        .start()
                    step2.animate().translationX(0f).setDuration(300L).start()
                }
            }
        }
        step2.visible()
    }


    override fun onDestroyView() {
        // Cleared so that callbacks and state updates arriving later find no binding and skip
        // their view work.
        binding = null
        super.onDestroyView()
    }

    companion object {
        /**
         * Copies each parameter into the matching field. onViewCreated then reads showStep2 and
         * isTorraRio, and the send handler reads the rest.
         */
        fun newInstance(
            userId: String,
            appVersion: String,
            system: String,
            model: String,
            deviceToken: String?,
            isTorraRio: Boolean,
            showStep2: Boolean
        ): ReviewsDialogFragment {
            val dialog = ReviewsDialogFragment()
            dialog.userId = userId
            dialog.appVersion = appVersion
            dialog.system = system
            dialog.model = model
            dialog.deviceToken = deviceToken
            dialog.isTorraRio = isTorraRio
            dialog.showStep2 = showStep2

            return dialog
        }
    }
}
