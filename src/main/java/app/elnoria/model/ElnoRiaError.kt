package app.elnoria.model

/**
 * Why the wedding-details dialog failed. Without loaded details the form can't be used, so a
 * failed load is unrecoverable; a failed save leaves the form open to try again.
 */
sealed class ElnoRiaError : Throwable() {
    sealed class Unrecoverable : ElnoRiaError()
    class LoadFailed : Unrecoverable()
    class SaveFailed : ElnoRiaError()
}
