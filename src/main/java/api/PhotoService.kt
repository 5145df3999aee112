package api

import io.reactivex.rxjava3.core.Single
import net.wellavik.domain.homescreen.profile.model.ProfileAvatarImageEntity
import net.wellavik.domain.homescreen.profile.model.ProfileCoverImageEntity
import okhttp3.MultipartBody
import okhttp3.RequestBody
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part

/** The home's photos: its cover, and the owner's or the partner's avatar; each answer is the new image's URL. */
interface PhotoService {

    @Multipart
    @POST("tools/main/cover")
    fun uploadCover(@Part image: MultipartBody.Part): Single<ProfileCoverImageEntity>

    @Multipart
    @POST("tools/main/avatar")
    fun uploadAvatar(@Part image: MultipartBody.Part, @Part("role") role: RequestBody): Single<ProfileAvatarImageEntity>
}
