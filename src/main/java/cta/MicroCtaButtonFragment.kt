/*
 * Shows the CTA submit button and its divider for the micro survey theme. The factory stores the
 * point and footer flag in the arguments. bindViews must run before populateContent or
 * applyColorScheme touch the lateinit views. populateContent then sets the label, wires the click
 * to handleCtaClick with errors hidden, and sizes the button.
 */
package cta

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.constraintlayout.widget.ConstraintLayout
import app.survey.manager.IdResources
import app.survey.manager.LayoutResources
import com.talsano.surveys.entities.colors.MicroColorControlOpacity
import com.talsano.surveys.entities.survey.questions.cta.SurveyCtaSurveyPoint
import com.talsano.surveys.entities.survey.theme.MicroColorScheme
import app.survey.color.ColorUtil
import survey2.ClickAction
import drawable.ButtonDrawableFactory
import screen.ScreenUtil

class MicroCtaButtonFragment : CtaFragment<MicroColorScheme>() {

    object ContentFactory {

        @JvmStatic
        fun newInstance(ctaPoint: SurveyCtaSurveyPoint, hideFooter: Boolean): MicroCtaButtonFragment {
            val fragment = MicroCtaButtonFragment()
            val args = Bundle()
            // These keys must match the ones read back in populateContent.
            args.putParcelable("cta_point", ctaPoint)
            args.putBoolean("hide_footer", hideFooter)
            fragment.arguments = args
            return fragment
        }
    }

    private lateinit var submitButton: Button
    private lateinit var divider: View

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(
            LayoutResources.MICRO_CTA_BUTTON, container,
            false
        )
    }

    override fun populateContent(savedInstanceState: Bundle?) {
        val args = arguments
        val ctaPoint = args?.getParcelable<SurveyCtaSurveyPoint>("cta_point")

        setButtonText(getCtaButtonText(ctaPoint))
        setSubmitClickListener(ctaPoint)

        // A missing key and missing arguments both yield false, which gives the full-width button.
        val hideFooter = args?.getBoolean("hide_footer") ?: false
        applyButtonWidth(hideFooter)
    }

    override fun bindViews(view: View) {
        submitButton = view.findViewById(IdResources.MICRO_CTA_SUBMIT_BUTTON)
        divider = view.findViewById(IdResources.MICRO_CTA_SUBMIT_DIVIDER)

    }

    override fun applyColorScheme(colorScheme: MicroColorScheme) {
        val accentTextColor = ColorUtil.contrastColor(colorScheme.c())
        submitButton.setTextColor(accentTextColor)

        val backgroundDrawable = ButtonDrawableFactory.create(context, colorScheme)
        submitButton.background = backgroundDrawable

        // Divider to use blended color.
        val dividerColor =
            ColorUtil.blend(colorScheme.e(), MicroColorControlOpacity.Divider.e())

        divider.setBackgroundColor(dividerColor)
    }

    fun setSubmitClickListener(ctaPoint: SurveyCtaSurveyPoint?) {
        submitButton.setOnClickListener(object : ClickAction() {
            override fun onClicked(v: View) {
                // Passing false means a failed link launch is ignored without a toast.
                handleCtaClick(ctaPoint, false)
            }
        })
    }

    private fun setButtonText(text: String) {
        submitButton.text = text
    }

    private fun applyButtonWidth(shortWidth: Boolean) {
        // Width is only changed on large screens; elsewhere the layout's own width stays.
        if (!ScreenUtil.isLargeScreen(resources)) {
            return
        }

        // The cast assumes the button sits in a ConstraintLayout; any other parent throws
        // ClassCastException.
        val layoutParams = submitButton.layoutParams as ConstraintLayout.LayoutParams
        // With the footer hidden, the button wraps its text and stays within its constraints;
        // otherwise it fills the parent.
        layoutParams.width =
            if (shortWidth) ViewGroup.LayoutParams.WRAP_CONTENT else ViewGroup.LayoutParams.MATCH_PARENT
        layoutParams.constrainedWidth = shortWidth
        // Reassigning the params is what makes the view apply the changed width.
        submitButton.layoutParams = layoutParams
    }

    companion object
}
