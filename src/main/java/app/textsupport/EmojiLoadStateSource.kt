package app.textsupport

import androidx.compose.runtime.State

/**
 * A Compose State that reads true once emoji data is usable.
 */
interface EmojiLoadStateSource {

    fun getLoadState(): State<Boolean>
}
