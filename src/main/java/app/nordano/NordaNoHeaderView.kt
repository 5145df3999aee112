/*
 * Shows the header of a statistics dialog: a vertical linear layout that inflates its binding into
 * itself and copies each property's value into a child view whenever the property is set. Callers
 * set the title, icon link, three counts and settings visibility after construction. The values
 * are kept in backing fields and mirrored to the views. The two click methods attach handlers to
 * the close and settings buttons.
 */
package app.nordano

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import app.ui.binding.NordaNoHeaderBinding
import com.bravatec.android.lib.android.extensions.loadUrl
import com.bravatec.android.lib.android.extensions.setSafeOnClickListener
import com.bravatec.android.lib.android.extensions.visibleOrGone

/** The statistics dialog's header: the event's icon and title, its guest counts, close and settings. */
class NordaNoHeaderView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {

    /**
     * Inflated with this view as the parent, so the layout's views become children of this layout.
     * Every setter and click method reaches the views only through this binding, and does nothing
     * to them while it is null.
     */
    var viewBinding: NordaNoHeaderBinding? = NordaNoHeaderBinding.inflate(LayoutInflater.from(context), this)
        private set

    var eventTitle: String? = null
        set(value) {
            field = value
            // A null title is shown as empty text, so it clears the previous title instead of
            // keeping it.
            viewBinding?.titleView?.text = value.orEmpty()
        }

    var eventIconUrl: String? = null
        set(value) {
            field = value
            // Only a non-null link is loaded; setting null leaves whatever image the icon already
            // shows.
            viewBinding?.iconView?.let { icon -> value?.let { icon.loadUrl(it) } }
        }

    var guestCount: Int = 0
        set(value) {
            field = value
            // Counts are shown as plain numbers, so 12 is displayed as "12"; the two counts below
            // work the same way.
            viewBinding?.guestCountView?.text = value.toString()
        }

    var attendingGuestCount: Int = 0
        set(value) {
            field = value
            viewBinding?.attendingCountView?.text = value.toString()
        }

    var declinedGuestCount: Int = 0
        set(value) {
            field = value
            viewBinding?.declinedCountView?.text = value.toString()
        }

    var settingsVisible: Boolean = false
        set(value) {
            field = value
            viewBinding?.settingsButton?.visibleOrGone(value)
        }

    init {
        orientation = VERTICAL
        // A property initializer doesn't call its setter, so this assignment is what actually runs
        // visibleOrGone(false) at construction. It works because the binding above is already
        // initialized, since initializers and init blocks run in declaration order. The settings
        // button therefore starts hidden until a caller sets the property to true.
        settingsVisible = false
    }

    fun setOnCloseClick(listener: (() -> Unit)?) {
        // Passing null still installs a click handler on the close button, one that does nothing
        // when tapped.
        viewBinding?.closeButton?.setSafeOnClickListener { listener?.invoke() }
    }

    fun setOnSettingsClick(listener: () -> Unit) {
        viewBinding?.settingsButton?.setSafeOnClickListener { listener() }
    }
}
