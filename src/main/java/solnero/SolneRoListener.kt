package solnero

/**
 * A listener kept by a view's [SolneRoListenerHolder].
 */
public interface SolneRoListener
