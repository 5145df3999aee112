package shopusecase

import api.ShopService
import app.shop.ShopEntity
import app.shop.toEntity
import com.bravatec.android.lib.http_client.client.HttpClient
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.schedulers.Schedulers

/** Loads the shop card of the home screen. */
interface ShopUseCase {
    val card: Single<ShopEntity>
}

class ShopUseCaseImpl(private val httpClient: HttpClient, private val apiUrl: Lazy<String>) : ShopUseCase {
    override val card: Single<ShopEntity>
        get() = httpClient.create(ShopService::class.java, apiUrl.value).getCard()
            .subscribeOn(Schedulers.io())
            .map { it.toEntity() }
}
