package app.homescreen2

import app.input.SoftKeyboardHelper
import scope.KoinScope
import values.KoinQualifier

/**
 * Looks up SoftKeyboardHelper in the Koin scope on each call.
 */
internal class EighthDependencyProvider(
    private val scope: KoinScope,
    private val qualifier: KoinQualifier?,
    private val parameters: () -> Any?
) : () -> SoftKeyboardHelper {
    override fun invoke(): SoftKeyboardHelper = scope.get(SoftKeyboardHelper::class, qualifier, parameters)
}
