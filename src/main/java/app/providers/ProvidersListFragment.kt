/*
 * Base class for fragment tabs that show their items as text rows in a container. The view is
 * inflated from one layout, and the container is looked up once the view exists. refreshData is
 * called at that point and again whenever navigation resets the tab. Subclasses load data, add
 * their subscriptions to disposables and call addRow for each item; addRow adds nothing once the
 * view has been destroyed. The other navigation callbacks only forward to the superclass.
 */
package app.providers

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import base.NativeScreenFragment
import base.NavigationListener
import io.reactivex.rxjava3.disposables.CompositeDisposable

/** A tab of the vendors hub that lists its items as rows of text, loaded again when its tab is reset. */
abstract class ProvidersListFragment : NativeScreenFragment(), NavigationListener {

    /**
     * Cleared rather than disposed in onDestroyView, so subclasses can keep adding subscriptions
     * to it when the view is created again.
     */
    protected val disposables = CompositeDisposable()
    /**
     * Non-null only between onViewCreated and onDestroyView.
     */
    protected var list: LinearLayout? = null

    /** Loads the items again from the server. */
    abstract fun refreshData()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.providers_list, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        list = view.findViewById(R.id.providersList)
        // Called after the container is found, so rows added by a refresh that finishes
        // immediately have somewhere to go.
        refreshData()
    }

    override fun onDestroyView() {
        // Clearing disposes the pending loads, so their results no longer arrive after the view is
        // gone.
        disposables.clear()
        list = null
        super.onDestroyView()
    }

    protected fun addRow(text: String?): TextView? {
        // Returns null without inflating anything when the view is gone, for example when a load
        // finishes after onDestroyView, so callers must handle a null row.
        val list = list ?: return null
        // Inflated with the container as parent so it gets the right layout params, but not
        // attached, then added explicitly. The cast throws if the row layout's root isn't a
        // TextView.
        val row = LayoutInflater.from(list.context).inflate(R.layout.providers_row, list, false) as TextView
        row.text = text
        list.addView(row)
        return row
    }

    /**
     * A navigation reset reloads the items through the same refreshData used when the view is
     * created.
     */
    override fun onNavigationReset() = refreshData()
    override fun onChangeTab() = super.onChangeTab()
    override fun onIsGoingToAddDeepScreen() = super.onIsGoingToAddDeepScreen()
    override fun onIsGoingToBeRemovedFromStack() = super.onIsGoingToBeRemovedFromStack()
    override fun onReturnFromScreen(tabResetInProgress: Boolean, isLastDeepScreen: Boolean) =
        super.onReturnFromScreen(tabResetInProgress, isLastDeepScreen)
    override fun onTabIsGoingToHide() = super.onTabIsGoingToHide()
}
