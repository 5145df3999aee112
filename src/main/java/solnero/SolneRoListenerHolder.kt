package solnero

public class SolneRoListenerHolder {
    private val listeners = ArrayList<SolneRoListener>()

    /**
     * No duplicate check: a listener added twice is stored twice.
     */
    public fun addListener(listener: SolneRoListener) {
        listeners.add(listener)
    }

    public fun removeListener(listener: SolneRoListener) {
        listeners.remove(listener)
    }
}
