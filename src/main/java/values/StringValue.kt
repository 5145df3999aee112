package values

data class StringValue(val value: String) : KoinQualifier {
    /**
     * Plain value, so the string form omits the data class wrapper.
     */
    override fun toString(): String = value
}
