package onboarding

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

/**
 * The intro pages of the first run, in the order the pager shows them.
 */
enum class OnboardingStep(@StringRes val title: Int, @StringRes val description: Int, @DrawableRes val imageRes: Int) {
    PLAN(R.string.onboarding_intro_plan_title, R.string.onboarding_intro_plan_description, R.drawable.onboarding_intro_plan),
    GUESTS(R.string.onboarding_intro_guests_title, R.string.onboarding_intro_guests_description, R.drawable.onboarding_intro_guests),
    VENDORS(R.string.onboarding_intro_vendors_title, R.string.onboarding_intro_vendors_description, R.drawable.onboarding_intro_vendors),
}
