package survey

/**
 * The in-app survey prompts: started once when the application starts.
 */
interface SurveyController {
    fun init()
}
