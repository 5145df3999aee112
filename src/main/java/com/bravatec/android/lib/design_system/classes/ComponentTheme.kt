/*
 * Maps the integer codes 0 to 3 to component themes. valueOf(Int) returns null for any unknown
 * code.
 */
package com.bravatec.android.lib.design_system.classes

enum class ComponentTheme (private val value: Int) {
    ACCENT(0),
    PRIMARY(1),
    SECONDARY(2),
    SOCIAL(3);

    companion object {
        fun valueOf(value: Int) = values().firstOrNull { it.value == value }
    }
}
