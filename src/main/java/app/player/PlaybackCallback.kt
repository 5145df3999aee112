/*
 * Callback that receives a single flag when the play state changes.
 */
package app.player

interface PlaybackCallback {
    fun onPlayStateChanged(playing: Boolean)
}
