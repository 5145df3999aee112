package ml

/** The user traits to send: those that are new or changed since the traits last sent. */
class TraitsDifferencesProvider {
    fun differences(lastSent: Map<String, String>?, current: Map<String, String>?): Map<String, String> =
        current.orEmpty().filter { (key, value) -> lastSent?.get(key) != value }
}
