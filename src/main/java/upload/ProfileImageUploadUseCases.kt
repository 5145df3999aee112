package upload

import io.reactivex.rxjava3.core.Single
import net.wellavik.domain.homescreen.profile.model.ProfileAvatarImageEntity
import net.wellavik.domain.homescreen.profile.model.ProfileCoverImageEntity
import okhttp3.MultipartBody
import okhttp3.RequestBody

/** Uploads the owner's or the partner's avatar (the role part says whose). */
interface AvatarUploadUseCase {
    operator fun invoke(image: MultipartBody.Part, role: RequestBody): Single<ProfileAvatarImageEntity>
}

/** Uploads the cover photo of the home screen. */
interface CoverUploadUseCase {
    operator fun invoke(image: MultipartBody.Part): Single<ProfileCoverImageEntity>
}
