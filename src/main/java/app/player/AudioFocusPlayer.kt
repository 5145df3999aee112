package app.player

import android.annotation.TargetApi
import android.media.AudioAttributes
import android.media.AudioFocusRequest
import android.media.AudioManager
import android.os.Build
import androidx.media.AudioAttributesCompat
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.SimpleExoPlayer
import timber.log.Timber

/**
 * Delegates everything to the wrapped player except setPlayWhenReady, which requests audio focus for true and
 * abandons it for false.
 */
class AudioFocusPlayer(
    private val audioAttributes: AudioAttributesCompat,
    private val audioManager: AudioManager,
    private val player: SimpleExoPlayer
) : ExoPlayer by player {

    /**
     * Whether playback should resume once audio focus is gained again.
     */
    private var resumeAfterFocusLoss = false

    /**
     * The volume used for normal playback.
     */
    private val normalVolume = 1f

    /**
     * The volume to which the player is set when ducking.
     */
    private val duckVolume = .2f

    /**
     * A listener that pauses, ducks or resumes the player when audio focus changes.
     */
    private val audioFocusListener = AudioManager.OnAudioFocusChangeListener { focusChange ->
        when (focusChange) {
            AudioManager.AUDIOFOCUS_GAIN -> {
                // Resume if playback was wanted before the focus loss
                if (resumeAfterFocusLoss || player.playWhenReady) {
                    player.setPlayWhenReady(true)
                    player.setVolume(normalVolume)
                }
                resumeAfterFocusLoss = false
            }

            // A permanent loss abandons focus, which also passes false to the wrapped player's setPlayWhenReady.
            AudioManager.AUDIOFOCUS_LOSS -> {
                // The loss is permanent, so let go of the audio focus.
                abandonAudioFocus()
            }

            AudioManager.AUDIOFOCUS_LOSS_TRANSIENT -> {
                // Pause and remember whether playback should resume once focus returns
                resumeAfterFocusLoss = player.playWhenReady
                player.setPlayWhenReady(false)
            }

            AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK -> {
                // Duck the volume if the audio focus loss is temporary and our sound can be played
                // softer.
                if (player.playWhenReady) {
                    // Ducked to 20% of normalVolume; the GAIN branch restores it.
                    player.setVolume(duckVolume)
                }
            }
        }
    }

    /**
     * Lazy, so this API 26+ request is only built on the API 26+ paths; the same instance must be
     * passed to abandon as to request.
     */
    private val audioFocusRequest: AudioFocusRequest by lazy { buildFocusRequest() }

    @TargetApi(26)
    private fun buildFocusRequest(): AudioFocusRequest =
        AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN).run {
            setOnAudioFocusChangeListener(audioFocusListener)
            (audioAttributes.unwrap() as? AudioAttributes)?.let { setAudioAttributes(it) }
            build()
        }

    private fun abandonAudioFocus() {
        player.setPlayWhenReady(false)
        if (Build.VERSION.SDK_INT >= 26) {
            abandonFocusRequest()
        } else @Suppress("DEPRECATION") {
            audioManager.abandonAudioFocus(audioFocusListener)
        }
    }

    private fun requestAudioFocus() {
        val focusRequestResult = if (Build.VERSION.SDK_INT >= 26) {
            requestFocusRequest()
        } else @Suppress("DEPRECATION") {
            audioManager.requestAudioFocus(
                audioFocusListener,
                @Suppress("WrongConstant") audioAttributes.getLegacyStreamType(),
                AudioManager.AUDIOFOCUS_GAIN
            )
        }

        if (focusRequestResult == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
            // Set before GAIN is fired by hand, so that branch runs the same resume path as a real
            // focus gain.
            resumeAfterFocusLoss = true
            audioFocusListener.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN)
        } else {
            // When focus is denied, the wrapped player is left as it was.
            Timber.tag("VideoSliderFragment").d("Playback not started: Audio focus request denied")
        }
    }

    private fun abandonFocusRequest(): Int = audioManager.abandonAudioFocusRequest(audioFocusRequest)

    private fun requestFocusRequest(): Int = audioManager.requestAudioFocus(audioFocusRequest)

    override fun setPlayWhenReady(value: Boolean) {
        if (value) requestAudioFocus() else abandonAudioFocus()
    }
}
