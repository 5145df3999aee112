package homescreen.community.entity

/** Kind of a community post, from its served numeric code; an unknown code has none. */
enum class PostType(val value: Int) {
    DEBATE(1);

    companion object {
        fun fromValue(value: Int): PostType? = values().firstOrNull { it.value == value }
    }
}
