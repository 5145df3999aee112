/*
 * Loads postponed-task info through NorlaZaViewModel and shows its title, HTML description, action
 * button and one icon row per task. onViewCreated binds the layout, starts observing viewState and
 * only then requests the info, so the observer sees the Loading state and the result. Content
 * states carry either ObvabexState.Loaded, which fills the views, or Idle, which runs the dismiss
 * listener and closes. Error states choose between an inline no-internet view and two alerts, one
 * repeating the info request and one repeating the save. The binding is cleared in onDestroyView,
 * so every view access goes through safe calls.
 */
package obvabex

import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import app.obvabex.state.ObvabexError
import app.obvabex.state.ObvabexState
import app.ui.toast.Event
import com.bravatec.android.lib.android.classes.AlertDialogButton
import com.bravatec.android.lib.android.extensions.buildAlertDialog
import com.bravatec.android.lib.android.extensions.drawable
import com.bravatec.android.lib.android.extensions.html
import com.bravatec.android.lib.android.extensions.setSafeOnClickListener
import com.bravatec.android.lib.android.extensions.visibleOrGone
import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.ViewState
import databinding.PostponementTaskBinding
import events.SharedEvents
import kotlin.math.roundToInt
import net.wellavik.planner.multi.checklist.presentation.fragments.addpostposnementtasks.model.ObvabexTaskInfoResponse
import net.wellavik.planner.ui.views.simpleimagetext.SimpleImageTextView
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import norlaza.NorlaZaViewModel
import res.DimenRes
import res.DrawableRes
import res.ExpenseConstants
import res.StringIds
import res.ThemeRes

internal class ObvabexTaskDialog : DialogFragment() {

    /**
     * Set only through Factory.create and held in a plain field, so it is not kept when the system
     * recreates the fragment.
     */
    private var onDismissListener: (() -> Unit)? = null

    private val viewModel: NorlaZaViewModel by viewModel<NorlaZaViewModel>()

    private val eventHub: SharedEvents by inject()

    /**
     * Non-null only between onViewCreated and onDestroyView; callbacks outside that window change
     * no views.
     */
    private var binding: PostponementTaskBinding? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Applied in onCreate because setStyle has to run before the dialog is built.
        setStyle(STYLE_NORMAL, ThemeRes.thExpensesBottomSheet)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ) = inflater.inflate(ExpenseConstants.fr_obvabex_task, container, false)

    override fun onDestroyView() {
        this.binding = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = PostponementTaskBinding.bind(view)
        observeViewState()
        setupCloseButton()
        // Called after observation starts so that neither the Loading state nor the result is
        // missed.
        viewModel.getPostponedTaskInfo()
    }

    private fun setupCloseButton() {
        binding?.ivClose?.setSafeOnClickListener { dismiss() }
    }

    private fun observeViewState() {
        viewModel.viewState.observe(this) { viewState ->
            binding?.loadingView?.visibleOrGone(viewState is ViewState.Loading)
            // The loading view is updated on every emission, so it hides as soon as content or an
            // error arrives; any other state changes nothing else.
            when (viewState) {
                is ViewState.Content<*> -> handleEvent(viewState.value)
                is ViewState.Error<*> -> showError(viewState.error)
                else -> Unit
            }
        }
    }

    private fun handleEvent(event: Any?) {
        // Content values that are neither Loaded nor Idle are ignored.
        when (event) {
            is ObvabexState.Loaded -> bindResponse(event.value)
            is ObvabexState.Idle -> callbackAndDismiss()
        }
    }

    private fun bindResponse(response: ObvabexTaskInfoResponse) {
        binding?.apply {
            tvTitle.text = response.title
            // A tapped link closes this dialog and posts the link value as an Event on the shared
            // open-URL stream.
            tvDescription.html(response.description) {
                dismiss()
                eventHub.openUrlEvent().postValue(Event(it))
            }
            btAction.text = response.buttonTitle
            // Save errors come back as ObvabexError.SaveFailed and open the retry dialog.
            btAction.setSafeOnClickListener { viewModel.addNorlaZa() }
            root.context.let { context ->
                response.taskList.map {
                    SimpleImageTextView(context).apply {
                        text = it
                        setTitleTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
                        drawable = context.drawable(DrawableRes.ic_exp_mail)
                        drawableWidth = this@ObvabexTaskDialog.resources.getDimension(DimenRes.taskIconSize)
                        // Height copies the width, so the icon is drawn square.
                        drawableHeight = drawableWidth
                        // Only bottom padding is set, rounded from the dimension's float pixel
                        // value, so 12.6 becomes 13.
                        setPadding(
                            0,
                            0,
                            0,
                            this@ObvabexTaskDialog.resources.getDimension(DimenRes.taskBottomPadding).roundToInt()
                        )
                    }
                }
            }.forEach { tasksContainer.addView(it) }
        }
    }

    private fun callbackAndDismiss() {
        // The listener runs before dismiss, and only when create was given one.
        onDismissListener?.invoke()
        dismiss()
    }

    private fun showError(error: Throwable) {
        when (error) {
            is ErrorResponse.NoInternet -> binding?.connectionErrorView?.show(
                true,
                ""
            )
            is ObvabexError.Failed -> showRetryDialog()
            is ObvabexError.SaveFailed -> showActionDialog()
        }
    }

    private fun showRetryDialog() {
        // context is null once the fragment is detached, and then no alert appears.
        context?.buildAlertDialog(
            message = StringIds.multi_checklist_task_data_error,
            positiveButton = AlertDialogButton(StringIds.multi_checklist_retry_button) { dialog, _ ->
                dialog.dismiss()
                // Retry repeats the info request; close shuts both the alert and this dialog.
                viewModel.getPostponedTaskInfo()
            },
            negativeButton = AlertDialogButton(StringIds.common_close_button) { dialog, _ ->
                dialog.dismiss()
                dismiss()
            }
        )?.show()
    }

    private fun showActionDialog() {
        context?.buildAlertDialog(
            message = StringIds.multi_checklist_task_data_error,
            positiveButton = AlertDialogButton(StringIds.multi_checklist_retry_button) { dialog, _ ->
                dialog.dismiss()
                // Same message as the load failure, but retry repeats the save call instead of the
                // info request.
                viewModel.addNorlaZa()
            },
            negativeButton = AlertDialogButton(StringIds.common_close_button) { dialog, _ ->
                dialog.dismiss()
                dismiss()
            }
        )?.show()
    }

    companion object Factory {
        /**
         * Builds the dialog with the given dismiss listener already attached, which the
         * no-argument constructor alone does not do.
         */
        fun create(onDismissListener: (() -> Unit)?): ObvabexTaskDialog =
            ObvabexTaskDialog().apply { this.onDismissListener = onDismissListener }
    }
}
