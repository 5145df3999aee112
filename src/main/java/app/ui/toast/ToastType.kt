package app.ui.toast

/**
 * The kind of toast a [ToastConfig] shows; CUSTOM takes its colours and icon from the config.
 */
enum class ToastType {
    CUSTOM
}
