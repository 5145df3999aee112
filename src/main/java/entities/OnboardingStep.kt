package entities

/**
 * The forms the onboarding slides in over its home, in the order the user can open them; the
 * screen keeps them in a history so back slides the last one out.
 */
enum class OnboardingStep {
    LOGIN_VIEW,
    REGISTER_VIEW_STEP_1,
    REGISTER_VIEW_STEP_2,
    RESET_PASSWORD_VIEW_STEP_1,
    RESET_PASSWORD_VIEW_STEP_2,
}
