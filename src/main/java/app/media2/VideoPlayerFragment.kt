/*
 * Hosts one video player view and reacts to visibility and player events through
 * GalleryPlayerListener. The URL is kept in a field rather than in the arguments, so it survives
 * recreation only through onSaveInstanceState and the restore in onViewCreated, which runs before
 * setupPlayer loads it. Two flags drive playback: userVisible, set by the visibility calls and
 * cleared in onPause, and ready, set through setControlsVisible. showAndPlay and
 * setUserVisibleHint resume only when both hold, and otherwise show the loading view or pause.
 */
package app.media2

import android.app.AlertDialog
import android.content.DialogInterface
import android.media.AudioManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import app.player.PlaybackCallback
import app.player.PlayerState
import app.player.VideoPlayerHolder
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.Player
import com.bravatec.android.lib.android.extensions.gone
import databinding.PlayerBinding
import gallery.manager.GalleryPlayerListener
import media.R

class VideoPlayerFragment : Fragment(), GalleryPlayerListener {
    private var binding: PlayerBinding? = null
    private var videoUrl: String? = null
    private var userVisible = false
    private var ready = false
    private var controllerListener: VideoPlayerHolder? = null
    private val urlKey = "URL"

    private val defaultState by lazy { PlayerState() }

    companion object {
        fun newInstance(url: String) = VideoPlayerFragment().also {
            it.videoUrl = url
        }
    }

    // Tells the host activity whether the player controller is now hidden.
    private fun onControllerVisibilityChanged(visibility: Int) {
        (activity as? PlaybackCallback)?.onPlayStateChanged(visibility == View.GONE)
    }

    fun setupPlayer(binding: PlayerBinding) {
        // The host activity, if it implements PlaybackCallback, gets true only when the controller
        // becomes GONE; VISIBLE or INVISIBLE give false.
        binding.playerView.setControllerVisibilityListener { visibility ->
            onControllerVisibilityChanged(visibility)
        }
        context?.let { context ->
            attachPlayerView(context, binding.playerView)
        }
        loadVideo(videoUrl)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // This repeats the restore already done in onViewCreated, which runs earlier, so videoUrl
        // is set by now; an empty saved string never replaces the current URL.
        if (savedInstanceState != null) {
            savedInstanceState.getString(urlKey)?.let { url ->
                if (url.isNotEmpty()) videoUrl = url
            }
        }
        // Hardware volume keys then adjust the media stream while the host activity is in front.
        activity?.apply { volumeControlStream = AudioManager.STREAM_MUSIC }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The player is released before the binding is dropped, and the binding is cleared here
        // rather than when the view is destroyed.
        releasePlayer()
        binding = null
    }

    override fun setUserVisible(isVisible: Boolean) {
        userVisible = isVisible
    }

    fun showAndPlay() {
        setUserVisible(true)
        if (isReady().not()) {
            showControls(binding?.loading)
        } else {
            resumePlayback()
        }
    }

    override fun setPlayerHolder(controllerHolder: VideoPlayerHolder) {
        controllerListener = controllerHolder
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        setUserVisible(isVisibleToUser)
        // isVisible is the Fragment property, not the argument, so before the view is shown only
        // the flag changes. After that, visible and ready resumes, visible and not ready shows the
        // loading view, and hidden hides the controller and pauses.
        if (isVisible.not()) return
        if (isUserVisible() && isReady()) {
            resumePlayback()
        } else if (isUserVisible() && isReady().not()) {
            showControls(binding?.loading)
        } else if (isUserVisible().not()) {
            binding?.apply {
                playerView.hideController()
                pausePlayback()
            }
        }
    }

    /**
     * Only records the value as the ready flag that isReady reports and the resume checks read.
     */
    override fun setControlsVisible(isVisible: Boolean) { ready = isVisible }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = PlayerBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        savedInstanceState?.getString(urlKey)?.let { url ->
            if (url.isNotEmpty()) videoUrl = url
        }
        binding?.let { setupPlayer(it) }
    }

    override fun onPause() {
        super.onPause()
        // With the flag cleared, a later resume needs showAndPlay or setUserVisibleHint to mark
        // the fragment visible again.
        setUserVisible(false)
        pausePlayback()
    }

    override fun isUserVisible() = userVisible

    override fun isReady() = ready

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString(urlKey, videoUrl)
    }

    /**
     * Matches the dialog button listener signature; the button index is ignored.
     */
    private fun dismissDialog(di: DialogInterface, i: Int) {
        di.dismiss()
    }

    fun showErrorDialog() {
        val alertDialogBuilder = AlertDialog.Builder(context)
        alertDialogBuilder.setMessage(R.string.ayp_error_message)
        alertDialogBuilder.setNegativeButton(R.string.ayp_generic_closeBtn) { di, i ->
            dismissDialog(
                di,
                i
            )
        }
        alertDialogBuilder.show()
    }

    private fun hideLoading() {
        binding?.loading?.let { loading ->
            loading.gone()
        }
    }

    override fun getPlayerView(): PlayerState {
        // Always the same lazily created PlayerState instance.
        return defaultState
    }

    override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
        // Only STATE_READY hides the loading view; buffering, idle or ended leave it as it is.
        if (playbackState == Player.STATE_READY) {
            hideLoading()
        }
    }

    override fun onPlayerError(error: PlaybackException) {
        hideLoading()
        showErrorDialog()
    }

    override fun getController(): VideoPlayerHolder? {
        return controllerListener
    }
}
