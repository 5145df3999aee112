package survey

import androidx.fragment.app.FragmentActivity

/**
 * The in-app survey prompts: started once when the application starts; a screen that hosts the
 * surveys loads them and shows them once they are loaded.
 */
interface SurveyController {
    fun init()

    fun showSurveys(activity: FragmentActivity)
}
