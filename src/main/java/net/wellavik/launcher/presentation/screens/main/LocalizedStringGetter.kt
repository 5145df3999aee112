/*
 * Turns a string resource id into text using the activity's current resources.
 */
package net.wellavik.launcher.presentation.screens.main

class LocalizedStringGetter(private val activity: MainActivity) : Function1<Int, String> {
    override fun invoke(resId: Int): String {
        return activity.getString(resId)
    }
}
