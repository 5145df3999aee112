package solnero

import androidx.customview.poolingcontainer.PoolingContainerListener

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
