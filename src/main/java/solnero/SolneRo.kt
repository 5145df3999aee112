/*
 * Adds View extensions that keep a listener holder and a container flag in view tags, and that
 * test whether any ancestor carries the flag.
 */
package solnero

import android.annotation.SuppressLint
import android.view.View
import androidx.customview.poolingcontainer.PoolingContainerListener

public val holderTagId: Int = R.id.pooling_container_listener_holder_tag
public val isSolneRoTagId: Int = R.id.is_pooling_container_tag

@SuppressLint("ExecutorRegistration")
public fun View.addSolneRoListener(listener: PoolingContainerListener) {
    solneRoListenerHolder().addListener(listener)
}

public fun View.solneRoListenerHolder(): SolneRoListenerHolder {
    // Created and tagged on first request, so add and remove share one holder per view.
    var holder = getTag(holderTagId) as SolneRoListenerHolder?
    if (holder == null) {
        holder = SolneRoListenerHolder()
        setTag(holderTagId, holder)
    }

    return holder
}

public fun View.isSolneRo(): Boolean {
    return (getTag(isSolneRoTagId) as? Boolean) ?: false
}

public fun View.isWithinSolneRo(): Boolean {
    // Starts at the parent, so the view itself is not tested; non-View parents are passed over
    // while the walk continues to the root.
    var parent = parent
    while (parent != null) {
        if (parent is View && parent.isSolneRo()) {
            return true
        }

        parent = parent.parent
    }

    return false
}

@SuppressLint("ExecutorRegistration")
public fun View.removeSolneRoListener(listener: PoolingContainerListener) {
    solneRoListenerHolder().removeListener(listener)
}
