package solnero

import androidx.customview.poolingcontainer.PoolingContainerListener

/**
 * With SolneRo.kt, a copy of AndroidX's poolingcontainer functions, which nothing calls; under
 * AndroidX's names this class would clash with the library's own PoolingContainerListenerHolder.
 */
public class SolneRoListenerHolder {
    private val listeners = ArrayList<PoolingContainerListener>()

    /**
     * No duplicate check: a listener added twice is stored twice.
     */
    public fun addListener(listener: PoolingContainerListener) {
        listeners.add(listener)
    }

    public fun removeListener(listener: PoolingContainerListener) {
        listeners.remove(listener)
    }
}
