/*
 * Shows the survey footer, a submit button above a divider, set up from three fragment arguments.
 * newInstance stores the submit text, a hide-footer flag and a validation type in the arguments
 * bundle. bindViews must find both views before setupViews, updateSubmitState or applyColorScheme
 * touch them, and a tap on the button calls submitListener.onSubmit with null.
 */
package survey2

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.constraintlayout.widget.ConstraintLayout
import app.survey.manager.IdResources
import app.survey.manager.LayoutResources
import app.survey.color.ColorUtil
import com.talsano.surveys.entities.colors.MicroColorControlOpacity
import com.talsano.surveys.entities.models.SubmitValidationType
import com.talsano.surveys.entities.survey.theme.MicroColorScheme
import screen.ScreenUtil
import theme.ColorSchemeUtil

class SurveySubmitFragment : ThemedSurveyFragment<MicroColorScheme>() {

    companion object

    /**
     * The argument keys written here must match the ones read in setupViews and updateSubmitState.
     */
    object SubmitFragmentFactory {
        @JvmStatic
        fun newInstance(submitText: String?, hideFooter: Boolean, validationType: SubmitValidationType?)
            = SurveySubmitFragment().apply {
                arguments = Bundle().apply {
                    putString("submit", submitText)
                    putBoolean("hide_footer", hideFooter)
                    putSerializable("submit_validation_type", validationType)
                }
        }
    }

    private lateinit var submitButton: Button
    private lateinit var divider: View

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View
            = inflater.inflate(LayoutResources.talsano_fragment_micro_footer, container, false)

    override fun bindViews(view: View) {
        submitButton = view.findViewById(IdResources.talsano_submit_button)
        divider = view.findViewById(IdResources.talsano_divider)
    }

    override fun setupViews(savedInstanceState: Bundle?) {
        // A missing bundle or key gives an empty label and hideFooter false.
        val submitText = arguments?.getString("submit") ?: ""
        val hideFooter = arguments?.getBoolean("hide_footer") ?: false

        setupClickListener()
        setSubmitText(submitText)
        applyFullWidth(hideFooter)
    }

    override fun updateSubmitState(submitEnabled: Boolean) {
        // HIDDEN shows or removes both the divider and the button, DISABLED only toggles whether
        // the button is enabled, and a null or any other type leaves the footer unchanged.
        when (arguments?.getSerializable("submit_validation_type") as? SubmitValidationType) {
            SubmitValidationType.HIDDEN -> {
                divider.visibility = if (submitEnabled) View.VISIBLE else View.GONE
                submitButton.visibility = if (submitEnabled) View.VISIBLE else View.GONE
            }
            SubmitValidationType.DISABLED -> submitButton.isEnabled = submitEnabled
            else -> Unit
        }
    }

    override fun applyColorScheme(colorScheme: MicroColorScheme) {
        submitButton.setTextColor(ColorSchemeUtil.buttonTextColor(colorScheme))
        submitButton.background = ColorSchemeUtil.buttonBackground(context, colorScheme)
        // The divider takes colorScheme.e() with the Divider opacity applied through ColorUtil.
        divider.setBackgroundColor(ColorUtil.applyOpacity(colorScheme.e(),
                MicroColorControlOpacity.Divider.e()))
    }

    private fun setSubmitText(submitText: String) {
        submitButton.text = submitText
    }

    private fun applyFullWidth(fullWidth: Boolean) {
        // Width changes only on large screens; elsewhere the layout's own width stays. With
        // fullWidth true the button wraps its content but stays within its constraints; with false
        // it matches the parent.
        if (ScreenUtil.isLargeScreen(resources)) {
            (submitButton.layoutParams as ConstraintLayout.LayoutParams).also {
                it.width = if (fullWidth) ViewGroup.LayoutParams.WRAP_CONTENT else ViewGroup.LayoutParams.MATCH_PARENT
                it.constrainedWidth = fullWidth
                submitButton.layoutParams = it
            }
        }
    }

    private fun setupClickListener() {
        submitButton.setOnClickListener(object : ClickAction() {
            override fun onClicked(v: View) {
                submitListener.onSubmit(null)
            }
        })
    }
}
