/*
 * Implements ServiceDContract, keeps the given TimerSource private and declares no members of its
 * own.
 */
package app.timing

class ServiceD(private val timerSource: TimerSource) : ServiceDContract
