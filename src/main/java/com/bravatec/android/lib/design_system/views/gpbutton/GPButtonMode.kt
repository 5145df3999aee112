/*
 * Enumerates the button sizes with integer codes; valueOf returns null for an unknown code.
 */
package com.bravatec.android.lib.design_system.views.gpbutton

enum class GPButtonMode(internal val value: Int) {
    REGULAR(0),
    SMALL(1);

    companion object {
        fun valueOf(value: Int): GPButtonMode? {
            return values().firstOrNull { it.value == value }
        }
    }
}
