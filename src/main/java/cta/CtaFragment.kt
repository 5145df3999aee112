/*
 * Shared call-to-action behaviour for survey fragments: a click records an answer, and a link
 * button then opens its URL after a delay. getCtaButtonText picks the label, handleCtaClick drives
 * the click, and startActivityDelayed schedules launchIntent, which swallows launch failures and
 * can show a toast.
 */
package cta

import android.content.Intent
import android.net.Uri
import android.os.Handler
import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import app.survey.manager.StringResources
import app.survey.manager.TimingResources
import com.talsano.surveys.entities.survey.questions.cta.ButtonCloseCtaSettings
import com.talsano.surveys.entities.survey.questions.cta.ButtonLinkCtaSettings
import com.talsano.surveys.entities.survey.questions.cta.ButtonNextCtaSettings
import com.talsano.surveys.entities.survey.questions.cta.CtaSettings
import com.talsano.surveys.entities.survey.questions.cta.SurveyCtaSurveyPoint
import com.talsano.surveys.entities.survey.theme.ColorScheme
import com.talsano.surveys.infrastructure.network.SurveyAnswer
import survey2.BaseSurveyFragment

abstract class CtaFragment<T : ColorScheme> : BaseSurveyFragment<T>() {

    fun startActivityDelayed(
        activity: FragmentActivity,
        intent: Intent,
        showError: Boolean
    ) {
        // The wait is the DELAY resource plus 100 ms, so a resource value of 300 gives 400 ms.
        val delay: Int =
            activity.resources.getInteger(TimingResources.DELAY) + TIME_TO_CLEAN_ACTIVITY_STACK
        // The no-argument Handler posts to the calling thread's Looper, so this must be called on
        // a thread that has one, such as the main thread.
        Handler().postDelayed({
            launchIntent(
                activity,
                intent,
                showError
            )
        }, delay.toLong())
    }

    fun handleCtaClick(ctaPoint: SurveyCtaSurveyPoint?, showError: Boolean) {
        // The answer is handed on before the settings are checked, so it is recorded for every CTA
        // type, even when the link is missing.
        val response = SurveyAnswer()
        response.b = true
        answerHandler.handle(response)
        val ctaSettings = ctaPoint?.ctaSettings

        if (ctaSettings is ButtonLinkCtaSettings) {
            val url = ctaSettings.link
            if (url == null || url.isBlank()) return
            val uri: Uri = Uri.parse(url)
            val intent = Intent(Intent.ACTION_VIEW, uri)
            val activity = requireActivity()
            startActivityDelayed( activity, intent, showError )
        }
    }

    fun getCtaButtonText(ctaSurveyPoint: SurveyCtaSurveyPoint?): String {
        var buttonText: String
        val ctaSettings: CtaSettings? = ctaSurveyPoint?.ctaSettings

        // A null point or an unrecognised settings type falls to the link label, and with no
        // context each label is empty.
        buttonText = when (ctaSettings) {
            is ButtonNextCtaSettings -> {
                context?.getString(StringResources.CTA_NEXT)
                    ?: ""
            }
            is ButtonCloseCtaSettings -> {
                context?.getString(StringResources.CTA_CLOSE)
                    ?: ""
            }
            else -> {
                context?.getString(StringResources.CTA_LINK)
                    ?: ""
            }
        }

        val customButtonText = ctaSurveyPoint?.ctaSettings?.buttonText ?: ""
        // Only non-blank custom text overrides the default, so whitespace-only text keeps the
        // type's label.
        if (!customButtonText.isBlank()) {
            buttonText = customButtonText
        }

        return buttonText
    }

    fun launchIntent(activity: FragmentActivity, intent: Intent, showError: Boolean) {
        try {
            activity.startActivity(intent)
        } catch (ex: Exception) {
            if (showError) {
                val message = getString(StringResources.ERROR_URI_APP_MISSING)
                Toast.makeText(requireContext(), message, Toast.LENGTH_LONG).show()
            }
        }
    }

    companion object {
        private val TIME_TO_CLEAN_ACTIVITY_STACK = 100
    }
}
