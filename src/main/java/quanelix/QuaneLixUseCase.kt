package quanelix

import app.quanelix.model.QuaneLixEntity
import io.reactivex.rxjava3.core.Single

/** Loads the tools card of the home screen. */
interface QuaneLixUseCase {
    fun loadCard(): Single<QuaneLixEntity>
}
