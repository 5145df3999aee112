/*
 * Declares how survey screens get their theme-specific parts: NPS, question, CTA, form and submit
 * components, each built from a survey point or from submit settings. Every return type has its
 * colour scheme as an out projection, so an implementation may return components for any
 * ColorScheme subtype and callers only read that scheme type.
 */
package survey3

import com.talsano.surveys.entities.models.SubmitValidationType
import com.talsano.surveys.entities.survey.questions.cta.SurveyCtaSurveyPoint
import com.talsano.surveys.entities.survey.questions.form.SurveyFormSurveyPoint
import com.talsano.surveys.entities.survey.questions.nps.SurveyNpsSurveyPoint
import com.talsano.surveys.entities.survey.questions.question.SurveyQuestionSurveyPoint
import com.talsano.surveys.entities.survey.theme.ColorScheme

import survey.theme.ColorSchemeBase
import survey2.SubcategoryView
import survey2.ThemedSurveyFragment

import survey.npstheme.NpsTheme
import survey.npstheme.NpsStyle
import survey.cta.BaseSurveyFragment
import cta.CtaFragment
import survey.footer.QuestionFooterTheme
import survey.rating.SurveyQuestionFragment
import survey.form.FormFragmentBase
import survey.layout.QuestionLayoutBase

import app.survey.ThemedSurveyCardBase
import app.survey.ThemedSurveyBase

interface SurveyComponentFactory {

    // ===== NPS =====

    fun createNpsTheme(surveyPoint: SurveyNpsSurveyPoint): NpsTheme<out ColorScheme>

    fun createNpsStyle(surveyPoint: SurveyNpsSurveyPoint): NpsStyle<out ColorScheme>

    // ===== QUESTION =====
    fun createQuestionTheme(surveyPoint: SurveyQuestionSurveyPoint): ColorSchemeBase<out ColorScheme>

    fun createQuestionStyle(surveyPoint: SurveyQuestionSurveyPoint): ThemedSurveyCardBase<out ColorScheme>

    /**
     * Takes no survey point, so the result can depend only on the implementation's own state.
     */
    fun createDefaultTheme(): SubcategoryView<out ColorScheme>

    fun createQuestionFooterTheme(surveyPoint: SurveyQuestionSurveyPoint): QuestionFooterTheme<out ColorScheme>

    fun createFormTheme(surveyPoint: SurveyFormSurveyPoint): FormFragmentBase<out ColorScheme>

    fun createQuestionRatingTheme(surveyPoint: SurveyQuestionSurveyPoint): SurveyQuestionFragment<out ColorScheme>

    fun createQuestionInputTheme(surveyPoint: SurveyQuestionSurveyPoint): ThemedSurveyBase<out ColorScheme>

    fun createQuestionLayoutTheme(surveyPoint: SurveyQuestionSurveyPoint): QuestionLayoutBase<out ColorScheme>

    // ===== CTA =====
    fun createCtaTheme(surveyPoint: SurveyCtaSurveyPoint): BaseSurveyFragment<out ColorScheme>

    /**
     * hideFooter lets the caller ask for the CTA without its footer. SurveyThemeProviderImpl
     * passes the flag only to its micro variant.
     */
    fun createCtaWithFooter(
        surveyPoint: SurveyCtaSurveyPoint,
        hideFooter: Boolean
    ): CtaFragment<out ColorScheme>

    /**
     * Built from the submit settings alone, with no survey point.
     */
    fun createSubmitTheme(
        submitText: String,
        hideFooter: Boolean,
        validationType: SubmitValidationType
    ): ThemedSurveyFragment<out ColorScheme>
}
