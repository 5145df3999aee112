/*
 * Reports whether the string contains the mailbox show-message flag text.
 */
package app.launcher2

fun String.hasMailboxShowMessage(): Boolean = contains("users-mailbox-show-message")
