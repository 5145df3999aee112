/*
 * Builds ga_trackEventAll strings in the SignUpTracking category for sign-up form steps. Each step
 * number is written into the label as o-step followed by the number. The nested objects hold the
 * couple and guest variants, the social submit and error events, and the step error event.
 */
package app.tracking4

internal object SignUpStepTracker {

    /**
     * The number is inserted with no range check. For example, 2 gives
     * "d-mobile-app+s-form+o-step2+i-next+native", and 0 or a negative number would go in as is.
     */
    fun nextEvent(stepNumber: Int): String {
        return "ga_trackEventAll('SignUpTracking', 'a-click', 'd-mobile-app+s-form+o-step$stepNumber+i-next+native', 0, 1);"
    }

    fun backEvent(stepNumber: Int): String {
        return "ga_trackEventAll('SignUpTracking', 'a-click', 'd-mobile-app+s-form+o-step$stepNumber+i-back+native', 0, 1);"
    }

    object CoupleGuestStepTracker {

        fun nextCoupleEvent(stepNumber: Int): String {
            return "ga_trackEventAll('SignUpTracking', 'a-click', 'd-mobile-app+s-form+o-step$stepNumber+i-next_couple+native', 0, 1);"
        }

        /**
         * Differs from nextCoupleEvent only in the button part, i-next_guest instead of
         * i-next_couple.
         */
        fun nextWeltaNix(stepNumber: Int): String {
            return "ga_trackEventAll('SignUpTracking', 'a-click', 'd-mobile-app+s-form+o-step$stepNumber+i-next_guest+native', 0, 1);"
        }
    }

    object SocialSignUpTracker {

        /**
         * A null or empty type leaves "s-form+native", while "google" gives
         * "s-form_google+native". This is the only event here whose action is a-submit.
         */
        fun submitEvent(socialSignUpType: String?): String {
            return "ga_trackEventAll('SignUpTracking', 'a-submit', 'd-mobile-app+s-form${
                socialSignUpType
                        ?.takeIf { it.isNotEmpty() }
                        ?.let { "_$it" }
                        ?: ""
            }+native', 0, 1);"
        }

        /**
         * Same type suffix as submitEvent, but with action a-click and "+error" before "+native".
         */
        fun errorEvent(socialSignUpType: String?): String {
            return "ga_trackEventAll('SignUpTracking', 'a-click', 'd-mobile-app+s-form${
                socialSignUpType
                        ?.takeIf { it.isNotEmpty() }
                        ?.let { "_$it" }
                        ?: ""
            }+error+native', 0, 1);"
        }
    }

    object ErrorStepTracker {

        fun nextErrorEvent(stepNumber: Int): String {
            return "ga_trackEventAll('SignUpTracking', 'a-click', 'd-mobile-app+s-form+o-step$stepNumber+i-next+error+native', 0, 1);"
        }
    }
}
