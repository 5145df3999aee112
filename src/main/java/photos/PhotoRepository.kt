/*
 * Implements both upload use cases by delegating to PhotoService, and subscribes each upload's
 * Single on the IO scheduler.
 */
package photos

import api.PhotoService
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.schedulers.Schedulers
import net.wellavik.domain.homescreen.profile.model.ProfileAvatarImageEntity
import net.wellavik.domain.homescreen.profile.model.ProfileCoverImageEntity
import okhttp3.MultipartBody
import okhttp3.RequestBody
import upload.AvatarUploadUseCase
import upload.CoverUploadUseCase

/** Uploads the home's cover and avatars. */
class PhotoRepository(private val service: PhotoService) : CoverUploadUseCase, AvatarUploadUseCase {

    /**
     * The two invoke overloads can coexist because their parameters differ; the cover upload takes
     * only the image part.
     */
    override fun invoke(image: MultipartBody.Part): Single<ProfileCoverImageEntity> =
        service.uploadCover(image).subscribeOn(Schedulers.io())

    /**
     * The avatar upload also sends the role as a separate request body.
     */
    override fun invoke(image: MultipartBody.Part, role: RequestBody): Single<ProfileAvatarImageEntity> =
        service.uploadAvatar(image, role).subscribeOn(Schedulers.io())
}
