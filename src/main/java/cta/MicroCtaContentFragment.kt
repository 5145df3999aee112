/*
 * Shows a CTA point's description and content as an introduction and a title, both coloured with
 * the scheme's e() colour. The factory stores the point in the arguments and populateContent reads
 * it back. bindViews must run before populateContent or applyColorScheme use the lateinit views.
 */
package cta

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.survey.manager.IdResources
import app.survey.manager.LayoutResources
import com.talsano.surveys.entities.survey.questions.cta.SurveyCtaSurveyPoint
import com.talsano.surveys.entities.survey.theme.MicroColorScheme
import text.TextViewUtil

class MicroCtaContentFragment : ContentFragment<MicroColorScheme>() {

    object ContentFactory {

        @JvmStatic
        fun newInstance(ctaPoint: SurveyCtaSurveyPoint?): MicroCtaContentFragment {
            val fragment = MicroCtaContentFragment()
            val args = Bundle()
            // The point may be null here, and the key must match the one read in populateContent.
            args.putParcelable("cta_point", ctaPoint)
            fragment.arguments = args
            return fragment
        }
    }

    private lateinit var introduction: TextView
    private lateinit var title: TextView

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(
            LayoutResources.MICRO_CTA_CONTENT, container,
            false
        )
    }

    override fun populateContent(savedInstanceState: Bundle?) {
        val args = arguments
        val ctaPoint = args?.getParcelable<SurveyCtaSurveyPoint>("cta_point")

        // A null point passes null for both texts, and TextViewUtil decides how that is shown.
        TextViewUtil.setText(introduction, ctaPoint?.description)
        TextViewUtil.setText(title, ctaPoint?.content)
    }

    override fun bindViews(view: View) {
        introduction = view.findViewById(IdResources.MICRO_CTA_CONTENT_INTRODUCTION)
        title = view.findViewById(IdResources.MICRO_CTA_CONTENT_TITLE)
    }

    override fun applyColorScheme(colorScheme: MicroColorScheme) {
        TextViewUtil.setTextColor(introduction, colorScheme.e())
        TextViewUtil.setTextColor(title, colorScheme.e())
    }

    companion object
}
