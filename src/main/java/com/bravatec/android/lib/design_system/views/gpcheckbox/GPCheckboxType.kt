/*
 * Maps the integer from the type XML attribute to a shape, and valueOf returns null for unknown
 * values such as -1.
 */
package com.bravatec.android.lib.design_system.views.gpcheckbox

enum class GPCheckboxType(internal val value: Int) {
    SQUARE(0),
    RADIO(1);
    companion object {
        fun valueOf(value: Int): GPCheckboxType? {
            for (item in GPCheckboxType.values()) {
                if (item.value == value) {
                    return item
                }
            }
            return null
        }
    }
}
