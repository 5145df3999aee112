/*
 * Adapts an Android View to the ViewProvider type and holds the view privately.
 */
package views

import android.view.View

class ViewWrapper(private val view: View) : ViewProvider
