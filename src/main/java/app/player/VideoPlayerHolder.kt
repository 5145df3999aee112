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
import com.google.android.exoplayer2.source.d_2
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
     * Set by buildMediaSource; calling prepareAndStart before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mediaSource: MediaSource

    /**
     * Wrapped in AudioFocusPlayer, so every j call made by this holder goes through audio focus.
     */
    private val player: ExoPlayer = run {
        val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager

        val audioAttributes = AudioAttributesCompat.Builder()
            .b(AudioAttributesCompat.CONTENT_TYPE_MUSIC)
            .c(AudioAttributesCompat.USAGE_MEDIA)
            .build()

        val standardPlayer = SimpleExoPlayer.Builder(context)
            .setTrackSelector(DefaultTrackSelector())
            .c(10000L)
            .b(10000L)
            .build()

        // The view gets the unwrapped player, so its calls skip the audio focus override.
        playerView.player = standardPlayer

        AudioFocusPlayer(audioAttributes, audioManager, standardPlayer)
    }

    /**
     * Runs after player is initialized, since property initializers and init blocks run in
     * declaration order.
     */
    init {
        listener?.let {
            player.J(it)
        }
        Timber.tag("VideoSliderFragment").a("SimpleExoPlayer created")
    }

    private fun attachListeners(target: ExoPlayer) {
        target.J(SilentPlayerListener())
        target.J(LoggingPlayerListener())
    }

    fun buildMediaSource(uriList: List<Uri>): MediaSource {
        // One source per URI, in uriList order, passed together to d_2.
        val mediaSources = uriList.map { uri ->
            VideoUtils.buildMediaSource(uri, context)
        }.toTypedArray()
        mediaSource = d_2(*mediaSources)
        return mediaSource
    }

    fun pausePlayback() {
        player.j(false)
    }

    fun resumePlayback() {
        player.j(true)
    }

    fun release() {
        player.c()
        Timber.tag("VideoSliderFragment").a("SimpleExoPlayer is released")
    }

    fun prepareAndStart() {
        player.p(mediaSource)
        // Goes through the override: true requests audio focus first, false abandons it.
        player.j(playerState.whenReady)
        player.w(playerState.window, playerState.position)
        attachListeners(player)
        Timber.tag("VideoSliderFragment").a("SimpleExoPlayer is started")
    }

    /**
     * Logs when playback starts, pauses or ends.
     */
    private class SilentPlayerListener : Player.Listener {

        /**
         * Logs only READY and ENDED; other states are ignored here.
         */
        override fun Y1(playWhenReady: Boolean, playbackState: Int) {
            when (playbackState) {
                Player.STATE_READY -> {
                    if (playWhenReady) {
                        Timber.tag("VideoSliderFragment").a("playback started")
                    } else if (!playWhenReady) {
                        Timber.tag("VideoSliderFragment").a("playback paused")
                    }
                }

                Player.STATE_ENDED -> {
                    Timber.tag("VideoSliderFragment").a("playback ended")
                }
            }
        }
    }

    private class LoggingPlayerListener : Player.Listener {

        override fun Y1(playWhenReady: Boolean, playbackState: Int) {
            Timber.tag("VideoSliderFragment").a(
                "playerStateChanged: %s, %s",
                stateName(playbackState),
                playWhenReady
            )
        }

        override fun L1(error: PlaybackException) {
            Timber.tag("VideoSliderFragment").f(error, "playerError")
        }

        /**
         * Any state outside the four listed ones logs as "?".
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
