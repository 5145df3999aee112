/*
 * Declares no members; ServiceD implements it and keeps a TimerSource behind it.
 */
package app.timing

interface ServiceDContract
