package app.textsupport

import androidx.compose.runtime.State

object EmojiLoadStateHolder : EmojiLoadStateSource {

    /**
     * Every call goes through this one provider instance, so its cached state is shared app-wide.
     */
    private var delegate: EmojiLoadStateSource = EmojiLoadStateProvider()

    override fun getLoadState(): State<Boolean> {
        return delegate.getLoadState()
    }
}
