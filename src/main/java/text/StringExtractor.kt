package text

/**
 * Pulls delimited parts out of a string, e.g. the quoted arguments of a JavaScript call.
 */
object StringExtractor {
    /**
     * Every substring found between start and end, in order; null when there is none.
     * For example "done('a', 'b')" with "'" and "'" gives ["a", "b"].
     */
    fun extract(text: String, start: String, end: String): List<String>? {
        val parts = mutableListOf<String>()
        var from = 0
        while (true) {
            val open = text.indexOf(start, from)
            if (open < 0) break
            val close = text.indexOf(end, open + start.length)
            if (close < 0) break
            parts.add(text.substring(open + start.length, close))
            from = close + end.length
        }
        return parts.takeIf { it.isNotEmpty() }
    }
}
