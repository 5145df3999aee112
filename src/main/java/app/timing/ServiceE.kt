/*
 * Implements ServiceEContract, keeps the given TimerSource private and declares no members of its
 * own.
 */
package app.timing

class ServiceE(private val timerSource: TimerSource) : ServiceEContract
