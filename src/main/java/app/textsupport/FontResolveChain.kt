package app.textsupport

import android.graphics.Typeface
import androidx.compose.runtime.State

private class FontResolveChain(
    private val resolveResult: State<Any>,
    private val next: FontResolveChain?
) {

    /**
     * Captured once at construction. Later changes to resolveResult show up only in
     * isFallbackResolved.
     */
    private val cachedValue = resolveResult.value

    fun getTypeface(): Typeface {
        // Throws ClassCastException if the value captured at creation is not a Typeface.
        return cachedValue as Typeface
    }

    // True once this result, or any later one in the chain, no longer holds the value captured at creation.
    fun isFallbackResolved(): Boolean {
        // Compares by identity, so a new but equal value still counts as changed.
        val resolveResultPassed = resolveResult.value !== cachedValue
        return if (resolveResultPassed) {
            true
        } else {
            next?.isFallbackResolved() ?: false
        }
    }
}
