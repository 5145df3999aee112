package app.tracking4

/**
 * Handoff link URLs for debug and release builds.
 */
internal interface HandoffUrls {

    companion object HandoffUrlBuilder {

        /**
         * Debug builds get the test host, and all other builds get the production host.
         */
        fun getUrl(isDebug: Boolean): String {
            return if (isDebug) {
                "https://test.handoff.example/handoff"
            } else {
                "https://handoff.example/handoff"
            }
        }
    }
}
