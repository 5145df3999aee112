/*
 * Shared callback that does nothing when invoked.
 */
package app.cards.actions

internal val NoOpAction: () -> Unit = {}
