/*
 * Turns a version comparison result into an enum.
 */
package com.bravatec.android.lib.base.extensions

enum class AppVersion(private val value: Int) {
    MINOR(-1),
    EQUALS(0),
    MAJOR(1);

    companion object {
        /**
         * Only -1 and 0 match exactly; any other number, such as 5 or -3, gives MAJOR.
         */
        fun valueOf(value: Int): AppVersion {
            return when (value) {
                MINOR.value -> MINOR
                EQUALS.value -> EQUALS
                else -> MAJOR
            }
        }
    }
}
