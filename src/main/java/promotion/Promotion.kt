package promotion

/**
 * An app promotion the main screen shows over its content.
 */
class Promotion(val title: String?, val url: String?)
