/*
 * A themed survey card whose color-scheme hook does nothing, so the scheme leaves its views
 * unchanged.
 */
package survey.smiley

import app.survey.ThemedSurveyCardBase
import com.talsano.surveys.entities.survey.theme.MicroColorScheme

class DefaultSmileyScaleFragment : ThemedSurveyCardBase<MicroColorScheme>() {
    override fun applyColorScheme(colorScheme: MicroColorScheme) {
    }
}
