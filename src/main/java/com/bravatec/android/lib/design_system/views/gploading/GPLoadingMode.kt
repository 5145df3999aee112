/*
 * Loading modes keyed by integer; valueOf(Int) gives null for unknown values such as 2.
 */
package com.bravatec.android.lib.design_system.views.gploading

enum class GPLoadingMode(internal val value: Int) {
    CONTENT(0),
    SCREEN(1);

    companion object {
        fun valueOf(value: Int): GPLoadingMode? {
            return values().firstOrNull { it.value == value }
        }
    }
}
