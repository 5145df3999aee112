/*
 * Link modes paired with the integers that the linkMode attribute uses; the lookup returns null
 * for any other integer.
 */
package com.bravatec.android.lib.design_system.views.gplink

enum class GPLinkMode(internal val value: Int) {
    NORMAL(0),
    DESTRUCTIVE(1);

    companion object {

        fun valueOf(value: Int): GPLinkMode? {
            return values().find { it.value == value }
        }
    }
}
