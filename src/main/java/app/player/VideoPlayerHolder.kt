/*
 * Owns one ExoPlayer shown in a PlayerView and wraps it in AudioFocusPlayer, so pausing, resuming
 * and releasing through this holder also request or abandon audio focus. Calls are expected in
 * order: buildMediaSource sets mediaSource, prepareAndStart prepares it, restores the saved play
 * flag, window and position from playerState and adds logging listeners, and release ends the
 * player.
 */
package app.player

import android.content.Context
import android.media.AudioManager
import android.net.Uri
import androidx.media.AudioAttributesCompat
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.source.ConcatenatingMediaSource
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.ui.PlayerView
import com.bravatec.android.lib.media.classes.VideoUtils
import timber.log.Timber

class VideoPlayerHolder(
    private val context: Context,
    private val playerState: PlayerState,
    private val playerView: PlayerView,
    listener: Player.Listener? = null
) {

    /**
     * Reading it before buildMediaSource, as prepareAndStart does, throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mediaSource: MediaSource

    /**
     * Wrapped in AudioFocusPlayer, so every setPlayWhenReady call made by this holder goes through audio focus.
     */
    private val player: ExoPlayer = run {
        val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager

        // Music content with media usage; on API 26 and up AudioFocusPlayer passes these
        // attributes to its focus request, and below that it uses their legacy stream type.
        val audioAttributes = AudioAttributesCompat.Builder()
            .setContentType(AudioAttributesCompat.CONTENT_TYPE_MUSIC)
            .setUsage(AudioAttributesCompat.USAGE_MEDIA)
            .build()

        // The seek back and seek forward steps are 10000 ms, 10 seconds each.
        val standardPlayer = SimpleExoPlayer.Builder(context)
            .setTrackSelector(DefaultTrackSelector(context))
            .setSeekBackIncrementMs(10000L)
            .setSeekForwardIncrementMs(10000L)
            .build()

        playerView.player = standardPlayer

        AudioFocusPlayer(audioAttributes, audioManager, standardPlayer)
    }

    init {
        listener?.let {
            // Registered on the wrapper, which delegates addListener to standardPlayer.
            player.addListener(it)
        }
        Timber.tag("VideoSliderFragment").d("SimpleExoPlayer created")
    }

    private fun attachListeners(target: ExoPlayer) {
        target.addListener(SilentPlayerListener())
        target.addListener(LoggingPlayerListener())
    }

    fun buildMediaSource(uriList: List<Uri>): MediaSource {
        // One source per URI, in uriList order, passed together to ConcatenatingMediaSource.
        val mediaSources = uriList.map { uri ->
            VideoUtils.buildMediaSource(uri, context)
        }.toTypedArray()
        // Replaces any source from an earlier call; an empty list gives an empty concatenation.
        mediaSource = ConcatenatingMediaSource(*mediaSources)
        return mediaSource
    }

    fun pausePlayback() {
        // Besides pausing, this abandons audio focus through AudioFocusPlayer.
        player.setPlayWhenReady(false)
    }

    fun resumePlayback() {
        // Playback starts only if audio focus is granted; a denial is logged and the play flag is
        // left as it was.
        player.setPlayWhenReady(true)
    }

    fun release() {
        // Goes through the override: false abandons audio focus before the player is released.
        player.setPlayWhenReady(false)
        player.release()
        Timber.tag("VideoSliderFragment").d("SimpleExoPlayer is released")
    }

    fun prepareAndStart() {
        // The source built earlier is prepared; setPlayWhenReady then requests or abandons focus
        // according to playerState.whenReady, and seekTo moves to the saved window and position.
        player.prepare(mediaSource)
        player.setPlayWhenReady(playerState.whenReady)
        player.seekTo(playerState.window, playerState.position)
        attachListeners(player)
        Timber.tag("VideoSliderFragment").d("SimpleExoPlayer is started")
    }

    /**
     * Logs when playback starts, pauses or ends.
     */
    private class SilentPlayerListener : Player.Listener {

        /**
         * Only READY and ENDED are logged, and READY is split by playWhenReady into started or
         * paused.
         */
        override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
            when (playbackState) {
                Player.STATE_READY -> {
                    if (playWhenReady) {
                        Timber.tag("VideoSliderFragment").d("playback started")
                    } else if (!playWhenReady) {
                        Timber.tag("VideoSliderFragment").d("playback paused")
                    }
                }

                Player.STATE_ENDED -> {
                    Timber.tag("VideoSliderFragment").d("playback ended")
                }
            }
        }
    }

    private class LoggingPlayerListener : Player.Listener {

        /**
         * Logs every state change by name, together with playWhenReady.
         */
        override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
            Timber.tag("VideoSliderFragment").d(
                "playerStateChanged: %s, %s",
                stateName(playbackState),
                playWhenReady
            )
        }

        override fun onPlayerError(error: PlaybackException) {
            Timber.tag("VideoSliderFragment").e(error, "playerError")
        }

        /**
         * Maps the four Player states to their names; any other value becomes "?".
         */
        private fun stateName(state: Int) = when (state) {
            Player.STATE_BUFFERING -> "STATE_BUFFERING"
            Player.STATE_ENDED -> "STATE_ENDED"
            Player.STATE_IDLE -> "STATE_IDLE"
            Player.STATE_READY -> "STATE_READY"
            else -> "?"
        }
    }
}
