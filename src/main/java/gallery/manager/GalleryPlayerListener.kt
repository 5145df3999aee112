/*
 * Player listener contract for gallery video pages: implementers store visibility flags, a
 * PlayerState and a VideoPlayerHolder, and the default methods drive playback through that holder.
 * attachPlayerView must run first, since it builds the holder with this listener and stores it
 * through setPlayerHolder. Until then getController can be null, and the playback defaults do
 * nothing.
 */
package gallery.manager

import android.content.Context
import android.net.Uri
import android.view.View
import app.player.PlayerState
import app.player.VideoPlayerHolder
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.exoplayer2.Player
import com.bravatec.android.lib.android.extensions.visible

interface GalleryPlayerListener : Player.Listener {

    fun setUserVisible(isVisible: Boolean)

    fun isUserVisible(): Boolean

    fun isReady(): Boolean

    fun setPlayerHolder(playerHolder: VideoPlayerHolder)

    fun getPlayerView(): PlayerState

    fun getController(): VideoPlayerHolder?

    fun setControlsVisible(isVisible: Boolean)

    fun attachPlayerView(context: Context, playerView: PlayerView) {
        setPlayerHolder(VideoPlayerHolder(context, getPlayerView(), playerView, this))
    }

    /**
     * resumePlayback, pausePlayback and releasePlayer do nothing until a controller exists.
     */
    fun resumePlayback() {
        getController()?.resumePlayback()
    }

    fun pausePlayback() {
        getController()?.pausePlayback()
    }

    fun releasePlayer() {
        getController()?.release()
    }

    fun showControls(videoThumb: View?) {
        videoThumb?.visible()
        setControlsVisible(true)
        // Thumbnail and controls are shown first, then playback is prepared and started.
        getController()?.prepareAndStart()
    }

    fun loadVideo(url: String?) {
        // Null or empty URLs are ignored; otherwise a one-item source list goes to the controller.
        if (url?.takeIf { it.isNotEmpty() } != null) {
            val source: Uri = Uri.parse(url)
            getController()?.buildMediaSource(listOf(source))
        }
    }
}
