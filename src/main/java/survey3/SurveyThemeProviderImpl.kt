/*
 * Every factory method chooses between two component families by comparing the stored themeType
 * with the exact string "MicroTheme". setThemeType stores the name and reset clears it to null.
 * Any other value, including null or a different casing, selects the classic family. The choice is
 * read on each call, so setThemeType has to come before the components are created, and components
 * already returned keep the family that was active when they were made.
 */
package survey3

import com.talsano.surveys.entities.models.SubmitValidationType
import com.talsano.surveys.entities.survey.questions.cta.SurveyCtaSurveyPoint
import com.talsano.surveys.entities.survey.questions.form.SurveyFormSurveyPoint
import com.talsano.surveys.entities.survey.questions.nps.SurveyNpsSurveyPoint
import com.talsano.surveys.entities.survey.questions.question.SurveyQuestionSurveyPoint
import com.talsano.surveys.entities.survey.theme.ColorScheme

import survey.theme.ColorSchemeBase
import survey.nps.NpsSurveyFragment
import survey.nps.NpsColorSchemeApplier
import survey.date.question.SurveyDateQuestionFragment
import survey.ui.multiplechoice.PointQuestionFragment
import survey.smiley.SmileyScaleFragment
import survey.smiley.DefaultSmileyScaleFragment
import survey2.SubcategoryView
import survey2.MicroSubcategoryView
import survey2.DefaultSubcategoryView
import survey2.SurveySubmitFragment
import survey2.ThemedSubmitFragment
import survey2.ThemedSurveyFragment

import survey.npstheme.NpsTheme
import survey.npstheme.NpsStyle
import survey.cta.BaseSurveyFragment
import cta.CtaFragment
import survey.cta.CtaScreen
import survey.cta.CtaFooterFragment
import cta.MicroCtaContentFragment
import cta.MicroCtaButtonFragment
import survey.footer.QuestionFooterTheme
import survey.rating.SurveyQuestionFragment
import survey.form.FormFragmentBase
import survey.layout.QuestionLayoutBase
import survey.question.QuestionTheme
import survey.card.QuestionCardTheme
import survey.card.DefaultQuestionInput
import survey.classicfooter.QuestionFooter
import survey.classicform.FormTheme
import survey.classicrating.QuestionRatingFragment
import survey.classiclayout.QuestionLayout
import survey.microlayout.QuestionLayoutTheme
import app.survey.ThemedSurveyCardBase
import app.survey.ThemedSurveyBase
import app.survey.micro.MicroQuestionFragment
import app.survey.form.SurveyFormFragment
import app.survey.colorscheme.ClassicColorSchemeHandler
import app.survey.colorscheme.ClassicNpsStyle

/**
 * Creates the survey components for the current theme type: the micro variant when the
 * theme type is "MicroTheme", the classic one otherwise.
 */
class SurveyThemeProviderImpl : SurveyThemeProvider {

    @JvmField
    var themeType: String? = null

    // ===== QUESTION =====

    override fun createQuestionTheme(surveyPoint: SurveyQuestionSurveyPoint): ColorSchemeBase<out ColorScheme> =
        if (themeType == "MicroTheme") PointQuestionFragment.FragmentFactory.newInstance(surveyPoint)
        else QuestionTheme.newInstance(surveyPoint)

    /**
     * The micro branch builds DefaultSmileyScaleFragment with no arguments, so surveyPoint is not
     * passed to it.
     */
    override fun createQuestionStyle(surveyPoint: SurveyQuestionSurveyPoint): ThemedSurveyCardBase<out ColorScheme> =
        if (themeType == "MicroTheme") DefaultSmileyScaleFragment()
        else QuestionCardTheme.newInstance(surveyPoint)

    override fun createQuestionFooterTheme(surveyPoint: SurveyQuestionSurveyPoint): QuestionFooterTheme<out ColorScheme> =
        if (themeType == "MicroTheme") MicroQuestionFragment.Factory.newInstance(surveyPoint)
        else QuestionFooter.newInstance(surveyPoint)

    override fun createQuestionInputTheme(surveyPoint: SurveyQuestionSurveyPoint): ThemedSurveyBase<out ColorScheme> =
        if (themeType == "MicroTheme") {
            SmileyScaleFragment.Factory.newInstance(surveyPoint)
        } else {
            // The classic input ignores surveyPoint, because DefaultQuestionInput is built with no
            // arguments.
            DefaultQuestionInput()
        }

    override fun createQuestionLayoutTheme(surveyPoint: SurveyQuestionSurveyPoint): QuestionLayoutBase<out ColorScheme> =
        if (themeType == "MicroTheme") QuestionLayoutTheme.Factory.newInstance(surveyPoint)
        else QuestionLayout.newInstance(surveyPoint)

    /**
     * Under the micro theme this slot is filled by SurveyDateQuestionFragment. Both branches
     * receive the survey point.
     */
    override fun createQuestionRatingTheme(surveyPoint: SurveyQuestionSurveyPoint): SurveyQuestionFragment<out ColorScheme> =
        if (themeType == "MicroTheme") SurveyDateQuestionFragment.Factory.newInstance(surveyPoint)
        else QuestionRatingFragment.newInstance(surveyPoint)

    // ===== CTA =====

    override fun createCtaTheme(surveyPoint: SurveyCtaSurveyPoint): BaseSurveyFragment<out ColorScheme> =
        if (themeType == "MicroTheme") MicroCtaContentFragment.ContentFactory.newInstance(surveyPoint)
        else CtaScreen.newInstance(surveyPoint)

    /**
     * hideFooter reaches only the micro factory. CtaFooterFragment.newInstance gets just the
     * survey point, so under the classic theme the flag has no effect here.
     */
    override fun createCtaWithFooter(surveyPoint: SurveyCtaSurveyPoint, hideFooter: Boolean): CtaFragment<out ColorScheme> =
        if (themeType == "MicroTheme") MicroCtaButtonFragment.ContentFactory.newInstance(surveyPoint, hideFooter)
        else CtaFooterFragment.newInstance(surveyPoint)

    /**
     * Both variants are created with no arguments, so only themeType decides the result.
     */
    override fun createDefaultTheme(): SubcategoryView<out ColorScheme> =
        if (themeType == "MicroTheme") MicroSubcategoryView() else DefaultSubcategoryView()

    /**
     * Only the micro factory receives hideFooter and validationType, while the classic
     * ThemedSubmitFragment gets submitText alone. For example, a themeType of "microtheme" (lower
     * case) selects ThemedSubmitFragment, because the comparison is exact.
     */
    override fun createSubmitTheme(submitText: String, hideFooter: Boolean, validationType: SubmitValidationType): ThemedSurveyFragment<out ColorScheme> =
        if (themeType == "MicroTheme") SurveySubmitFragment.SubmitFragmentFactory.newInstance(submitText, hideFooter, validationType)
        else ThemedSubmitFragment.newInstance(submitText)

    // ===== FORM =====

    override fun createFormTheme(surveyPoint: SurveyFormSurveyPoint): FormFragmentBase<out ColorScheme> =
        if (themeType == "MicroTheme") SurveyFormFragment.FormFragmentFactory.newInstance(surveyPoint)
        else FormTheme.newInstance(surveyPoint)

    // ===== NPS =====

    override fun createNpsTheme(surveyPoint: SurveyNpsSurveyPoint): NpsTheme<out ColorScheme> =
        if (themeType == "MicroTheme") NpsSurveyFragment.Factory.newInstance(surveyPoint)
        else ClassicColorSchemeHandler()

    /**
     * The micro NPS style, NpsColorSchemeApplier, is built without the survey point, while the
     * classic ClassicNpsStyle takes it.
     */
    override fun createNpsStyle(surveyPoint: SurveyNpsSurveyPoint): NpsStyle<out ColorScheme> =
        if (themeType == "MicroTheme") NpsColorSchemeApplier()
        else ClassicNpsStyle.newInstance(surveyPoint)

    // ===== GENERAL =====

    override fun setThemeType(themeType: String) {
        // Any string is accepted, but only "MicroTheme" changes what the factory methods return.
        this.themeType = themeType
    }

    override fun reset() {
        // After this, every factory method returns the classic variant until setThemeType is
        // called again.
        themeType = null
    }
}
