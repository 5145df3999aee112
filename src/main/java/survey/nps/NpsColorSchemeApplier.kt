/*
 * Applies nothing; NpsSurveyFragment overrides its own applyColorScheme for the scheme colors.
 */
package survey.nps

import com.talsano.surveys.entities.survey.theme.MicroColorScheme
import components.ColorSchemeApplier

class NpsColorSchemeApplier : ColorSchemeApplier<MicroColorScheme>() {
	override fun applyColorScheme(colorScheme: MicroColorScheme) {
		// Nothing to apply for NPS
	}
}
