/*
 * Holds the fixed content group and custom dimension maps for the tutorial screen. All of them
 * describe a user who is not logged in on the Android marketplace app.
 */
package app.tracking4

internal object TutorialTracker {

    const val CONTENT_GROUP_KEY: String = "contentGroup1"
    const val CONTENT_GROUP_TUTORIAL: String = "/mobile_app/tutorial"

    const val DIMENSION1_KEY: String = "dimension1"
    const val DIMENSION1_VALUE: String = "no_logado"
    const val DIMENSION4_KEY: String = "dimension4"
    const val DIMENSION4_VALUE: String = "no_logado"
    const val DIMENSION5_KEY: String = "dimension5"
    const val DIMENSION5_VALUE: String = "/mobile_app/tutorial"
    /**
     * dimension6 and dimension30 have no value constant; DIMENSIONS gives both the literal "(not
     * set)".
     */
    const val DIMENSION6_KEY: String = "dimension6"
    const val DIMENSION28_KEY: String = "dimension28"
    const val DIMENSION28_VALUE: String = "android"
    const val DIMENSION29_KEY: String = "dimension29"
    const val DIMENSION29_VALUE: String = "marketplace"
    const val DIMENSION30_KEY: String = "dimension30"

    val CONTENT_GROUP: Map<String, String> = mapOf(CONTENT_GROUP_KEY to CONTENT_GROUP_TUTORIAL)

    /**
     * mapOf keeps insertion order and all seven keys are distinct. DIMENSION5_VALUE repeats the
     * content group path.
     */
    val DIMENSIONS: Map<String, String> = mapOf(
        DIMENSION1_KEY to DIMENSION1_VALUE,
        DIMENSION4_KEY to DIMENSION4_VALUE,
        DIMENSION5_KEY to DIMENSION5_VALUE,
        DIMENSION6_KEY to "(not set)",
        DIMENSION28_KEY to DIMENSION28_VALUE,
        DIMENSION29_KEY to DIMENSION29_VALUE,
        DIMENSION30_KEY to "(not set)"
    )
}
