/*
 * Names the four screen edges plus CENTER for view slide positions.
 */
package ui.animation

enum class SlideDirection {
    LEFT, RIGHT, TOP, BOTTOM, CENTER
}
