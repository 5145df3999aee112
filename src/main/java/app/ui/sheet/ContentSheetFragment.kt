/*
 * Bottom sheet that places a FeedbackFragment in its container view. When that fragment reports a
 * submission, the sheet runs the stored callback with itself as receiver, so the callback can act
 * on the sheet directly.
 */
package app.ui.sheet

import android.os.Bundle
import android.view.View
import bottomsheet.BaseBottomSheetDialog

/**
 * Bottom sheet fragment that hosts the [FeedbackFragment].
 */
class ContentSheetFragment : BaseBottomSheetDialog() {
    private var canDismiss: Boolean = false

    /**
     * Invoked once feedback has been submitted from the [FeedbackFragment].
     */
    private var callback: (ContentSheetFragment.() -> Unit)? = null

    /**
     * Nothing in this class sets canDismiss to true, so this always reports false.
     */
    override fun shouldAllowDismiss() = canDismiss

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)
        childFragmentManager.beginTransaction().run {
            containerView?.let {
                replace(
                    it.id,
                    FeedbackFragment.newInstance { callback?.invoke(this@ContentSheetFragment) },
                )
            }
            commit()
        }
    }

    companion object {
        fun newInstance(callback: (ContentSheetFragment.() -> Unit)?): ContentSheetFragment =
            ContentSheetFragment().apply { this.callback = callback }
    }
}
