/*
 * Single-method contract reporting whether one feature is switched on.
 */
package app.settings.flags

interface FeatureToggle {
    fun isEnabled(): Boolean
}
