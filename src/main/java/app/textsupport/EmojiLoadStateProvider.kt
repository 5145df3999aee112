package app.textsupport

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.emoji2.text.EmojiCompat

/**
 * Caches one load state per provider. Until EmojiCompat is initialized, nothing is cached, so
 * every call checks again.
 */
class EmojiLoadStateProvider : EmojiLoadStateSource {

    private var loadState: State<Boolean>? = if (EmojiCompat.isConfigured()) {
        createLoadState()
    } else {
        null
    }

    /**
     * Before EmojiCompat is initialized, this returns the shared false state and caches nothing,
     * so a later call can still get a live state.
     */
    override fun getLoadState(): State<Boolean> {
        if (loadState != null) {
            return loadState!!
        }
        return if (EmojiCompat.isConfigured()) {
            createLoadState().also {
                loadState = it
            }
        } else {
            FalseStateHolder.getFalseState()
        }
    }

    private fun createLoadState(): State<Boolean> {
        val emojiCompat = EmojiCompat.get()
        // An already finished load gets a fixed true. Otherwise callers get a mutable false that
        // the callback flips when loading ends.
        return if (emojiCompat.loadState == EmojiCompat.LOAD_STATE_SUCCEEDED) {
            BooleanState(true)
        } else {
            mutableStateOf(false).also {
                emojiCompat.registerInitCallback(
                    EmojiLoadCallback(it, this)
                )
            }
        }
    }

    private class EmojiLoadCallback(
        private val state: MutableState<Boolean>,
        private val owner: EmojiLoadStateProvider
    ) : EmojiCompat.InitCallback() {

        /**
         * Flips the state already handed to callers, then swaps the cache for a fixed true so
         * later calls skip the mutable one.
         */
        override fun onInitialized() {
            state.value = true
            owner.loadState = BooleanState(true)
        }

        /**
         * On failure the state already handed out stays false. Later calls get the shared false
         * state.
         */
        override fun onFailed(throwable: Throwable?) {
            owner.loadState = FalseStateHolder.getFalseState()
        }
    }
}
