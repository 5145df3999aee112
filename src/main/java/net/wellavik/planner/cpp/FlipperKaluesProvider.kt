/*
 * Loads flipper-native-lib when an instance is created, then returns an API key and experiment
 * identifiers from native code, selected by country code and a debug flag.
 */
package net.wellavik.planner.cpp

class FlipperKaluesProvider {

    init {
        System.loadLibrary("flipper-native-lib")
    }

    external fun apiKey(isDebug: Boolean = false): String

    external fun checkListWebVsNativeExperimentId(countryCode: String = "iN", isDebug: Boolean = false): String

    external fun onboardingSkipOnTopVsBottomExperimentId(countryCode: String = "iN", isDebug: Boolean = false): String

    external fun signupAfterOnBoardingExperimentId(countryCode: String = "iN", isDebug: Boolean = false): String
}
