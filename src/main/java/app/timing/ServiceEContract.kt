/*
 * Declares no members; ServiceE implements it and keeps a TimerSource behind it.
 */
package app.timing

interface ServiceEContract
