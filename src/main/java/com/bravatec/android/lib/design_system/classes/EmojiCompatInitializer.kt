package com.bravatec.android.lib.design_system.classes

import android.content.Context
import androidx.emoji2.text.EmojiCompat

/**
 * Sets up EmojiCompat with the device's downloadable emoji font, when one is available.
 */
class EmojiCompatInitializer {
    fun setUp(context: Context) {
        EmojiCompat.init(context)
    }
}
