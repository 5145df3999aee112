/*
 * Collects written feedback, sends it through GiveFeedbackViewModel and reacts to the view state
 * the model publishes. That state drives the input, the submit button and the hosting bottom
 * sheet's loading flag. A Content state holding ReviewState.Idle counts as a completed submission,
 * which is tracked and passed to the callback given to newInstance. The binding exists only
 * between onCreateView and onDestroyView, so every access goes through a null check. The keyboard
 * is shown on resume and hidden on pause.
 */
package app.ui.sheet

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import app.resources2.StringResources
import app.toolbar.ToolbarHost
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.MaterialToolbar
import com.bravatec.android.lib.android.extensions.hideKeyboard
import com.bravatec.android.lib.android.extensions.showKeyboard
import com.bravatec.android.lib.base.classes.ViewState
import com.bravatec.android.lib.design_system.views.gptoast.GPToast
import com.bravatec.android.lib.design_system.views.gptoast.model.GPToastType
import com.bravatec.android.lib.tracking.utils.AnalyticsUtils
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import review.state.ReviewState
import reviews.feedback.GiveFeedbackViewModel
import reviews.feedback.ReviewFeedbackContract
import bottomsheet.BaseBottomSheetDialog
import ui.home.binding.FeedbackLayoutBinding

/**
 * Feedback UI fragment.
 *
 * Uses [app.toolbar.ToolbarHost] to configure the toolbar via [setupToolbar].
 *
 */
class FeedbackFragment :
    Fragment(),
    ToolbarHost {
    private var binding: FeedbackLayoutBinding? = null
    private val dismissible: Boolean = true
    private val appBarLazy = lazy { binding?.appBar }
    /**
     * Resolved through Koin on first access and used below only through ReviewFeedbackContract.
     */
    private val viewModelLazy = viewModel<GiveFeedbackViewModel>()
    private val analyticsLazy = inject<AnalyticsUtils>()

    private val analyticsUtils get() = analyticsLazy.value
    private val viewModel: ReviewFeedbackContract get() = viewModelLazy.value
    private var onSubmitCallback: (() -> Unit)? = null

    override fun getAppBarLayout(): AppBarLayout? = binding?.appBar

    override fun shouldExpandAppBar() = dismissible

    /**
     * This override and the next two add only the RestrictedApi suppression; their behaviour is
     * the ToolbarHost default.
     */
    @SuppressLint("RestrictedApi")
    override fun refreshAppBarHeight() {
        super.refreshAppBarHeight()
    }

    @SuppressLint("RestrictedApi")
    override fun setToolbarTitle(title: String?) {
        super.setToolbarTitle(title)
    }

    @SuppressLint("RestrictedApi")
    override fun setupToolbar(
        toolbar: MaterialToolbar,
        titleText: String?,
        startButtonClick: (() -> Unit)?,
        startButtonDescription: Int?,
        endButtonClick: (() -> Unit)?,
        animatedOnCollapse: Boolean,
        hideAnimated: Boolean,
    ) {
        super.setupToolbar(
            toolbar,
            titleText,
            startButtonClick,
            startButtonDescription,
            endButtonClick,
            animatedOnCollapse,
            hideAnimated,
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        // Inflated with attachToRoot false because the fragment manager adds the returned root to
        // the container itself.
        return FeedbackLayoutBinding
            .inflate(
                inflater,
                container,
                false,
            ).also { binding = it }
            .root
    }

    override fun onDestroyView() {
        binding = null
        super.onDestroyView()
    }

    override fun onPause() {
        binding?.feedbackInput?.apply {
            clearFocus()
            getContext().hideKeyboard()
        }
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        binding?.feedbackInput?.apply {
            // Nothing happens if the input exposes no inputView or the fragment has no context.
            inputView?.let {
                this@FeedbackFragment.context?.showKeyboard(it)
            }
        }
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)
        binding?.bindToolbar()
        observeState()
    }

    private fun observeState() {
        // Observing with viewLifecycleOwner ends observation together with the view; the next
        // onViewCreated starts it again.
        viewModel.viewState.observe(viewLifecycleOwner) { state ->
            val b = binding ?: return@observe
            // Example: a Loading state disables the input, shows the button's loading state and
            // marks the parent sheet as loading, which the toolbar's start button checks before
            // dismissing. Any other state reverses all three.
            val isLoading = state is ViewState.Loading
            b.feedbackInput.isEnabled = !isLoading
            b.submitButton.isLoading = isLoading
            (parentFragment as? BaseBottomSheetDialog)?.setLoading(isLoading)

            // A Content state whose value is not a ReviewState, and every state other than Content
            // or Error, only updates the loading flags above.
            if (state is ViewState.Content<*>) {
                (state.value as? ReviewState)?.let { onFeedbackSent(it) }
            } else if (state is ViewState.Error<*>) {
                showErrorToast(state.error)
            }
        }
    }

    /**
     * Always shows the fixed feedbackErrorMessage string; no toast appears once the binding is
     * null.
     */
    private fun showErrorToast(error: Throwable) {
        binding?.toastContainer?.let {
            GPToast.show(
                it,
                GPToastType.Error,
                getString(StringResources.feedbackErrorMessage),
            )
        }
    }

    private fun onFeedbackSent(state: ReviewState?) {
        // Only Idle counts as sent and other ReviewState values are ignored. Analytics and the
        // callback run once for each Idle state received.
        if (state is ReviewState.Idle) {
            analyticsUtils.trackInWebView(
                "ga_trackEventAll('Reviews', 'a-click', " +
                    "'d-mobile_app+s-app_review+o-feedback+i-send_feedback+native', 0, 1);",
            )
            onSubmitCallback?.invoke()
        }
    }

    private fun FeedbackLayoutBinding.bindToolbar() {
        // The start button closes the parent only when it is a BaseBottomSheetDialog that is not
        // loading, so a request in progress cannot be abandoned this way.
        setupToolbar(
            toolbar = toolbar,
            titleText = getString(StringResources.feedbackToolbarTitle),
            startButtonClick = {
                (parentFragment as? BaseBottomSheetDialog)?.takeUnless { it.isLoading }
                    ?.dismiss()
            },
        )
        // Submit is enabled only while the view model judges the current text to be a valid
        // review.
        feedbackInput.setOnTextChanged {
            submitButton.componentEnabled = viewModel.isValidReview(it)
        }
        // The result arrives later through viewState in observeState, not as a return value.
        submitButton.setSafeOnClickListener {
            // The text is sent trimmed.
            viewModel.sendMessage(feedbackInput.getText())
        }
    }

    companion object {
        fun newInstance(onSubmitted: (() -> Unit)?) =
            FeedbackFragment().also {
                it.onSubmitCallback = onSubmitted
            }
    }
}
