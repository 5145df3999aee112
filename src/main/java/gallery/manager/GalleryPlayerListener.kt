package gallery.manager

import android.content.Context
import android.net.Uri
import android.view.View
import app.player.PlayerState
import app.player.VideoPlayerHolder
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.exoplayer2.w_2
import com.bravatec.android.lib.android.extensions.visible

interface GalleryPlayerListener : w_2.d_2 {

    fun setPlayerHolder(playerHolder: VideoPlayerHolder)

    fun getPlayerView(): PlayerState

    fun getController(): VideoPlayerHolder?

    fun setControlsVisible(isVisible: Boolean)

    /**
     * The holder is built with this listener passed in, then stored through setPlayerHolder.
     */
    fun initPlayer(context: Context, playerView: PlayerView) {
        setPlayerHolder(VideoPlayerHolder(context, getPlayerView(), playerView, this))
    }

    /**
     * play, pause and release do nothing until a controller exists.
     */
    fun play() {
        getController()?.resumePlayback()
    }

    fun pause() {
        getController()?.pausePlayback()
    }

    fun release() {
        getController()?.release()
    }

    /**
     * Makes the thumbnail and controls visible before preparing and starting playback.
     */
    fun showPlayer(videoThumb: View?) {
        videoThumb?.visible()
        setControlsVisible(true)
        getController()?.prepareAndStart()
    }

    fun playUrl(url: String?) {
        // Null or empty URLs are ignored; otherwise the parsed URI is passed as the only source.
        if (url?.takeIf { it.isNotEmpty() } != null) {
            val source: Uri = Uri.parse(url)
            getController()?.buildMediaSource(listOf(source))
        }
    }
}
