/*
 * Sets the header title view's spoken description from a string resource plus the event title,
 * then moves accessibility focus to it; does nothing without a title view.
 */
package app.nordano

import app.ui.binding.NordaNoBinding
import res.StringRes
import com.bravatec.android.lib.accessibility.extensions.focusForAccessibility

interface NordaNoAccessibility {

  fun applyAccessibility(binding: NordaNoBinding) {
    with(binding.header.viewBinding?.titleView) {
      this?.apply {
        contentDescription = resources.getString(StringRes.EVENT_ANALYTICS_TITLE, binding.header.eventTitle)
        focusForAccessibility()
      }
    }
  }
}
