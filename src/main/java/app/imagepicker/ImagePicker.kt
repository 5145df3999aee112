/*
 * Runs the profile image flow for a cover, a user avatar or a partner avatar. A dialog offers
 * camera or gallery, permissions are checked or requested, and the matching activity starts with a
 * per-type request code. handleActivityResult loads the returned image through Glide, writes it as
 * a JPEG into the uploads cache and posts a crop event with that file's Uri. handleCropResult then
 * loads the cropped image at a fixed size, saves it again and passes the file to the view model's
 * upload calls. Every failure ends in an upload call with null, and vm.state.imageUri carries the
 * current Uri between steps.
 */
package app.imagepicker

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Matrix
import android.net.Uri
import android.provider.MediaStore
import androidx.appcompat.app.AlertDialog
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import app.homescreen2.HomeScreenViewModel
import app.input.isAndroid13OrNewer
import app.resources.attrs.StringIds
import app.ui.toast.Event
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.bravatec.android.lib.android.classes.createMediaUri
import com.bravatec.android.lib.android.classes.getUploadsCacheDir
import com.bravatec.android.lib.android.extensions.isValid
import java.io.File
import java.io.FileOutputStream
import media.util.getMediaSubFolder
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody

class ImagePicker {
    companion object {
        /**
         * Camera button: goes through the permission check, which opens the camera at once only
         * when every needed permission is already granted.
         */
        private fun onDialogPositiveClick(
            activity: Activity,
            hscImagesManager: ImageDialogHost,
            type: ProfileImageType,
            di: DialogInterface,
            which: Int
        ) {
            launchCameraOrRequestPermissions(activity, hscImagesManager, type)
        }

        /**
         * Gallery button: dismisses the stored dialog, then opens the gallery or asks for storage
         * permission.
         */
        private fun onDialogNegativeClick(
            activity: Activity,
            hscImagesManager: ImageDialogHost,
            type: ProfileImageType,
            di: DialogInterface,
            which: Int
        ) {
            dismissAndRequestGalleryPermission(activity, hscImagesManager, type)
        }

        /**
         * Builds only the File path and creates nothing on disk; for example USER_AVATAR at
         * millisecond 123456 gives user-123456.jpg. Two calls for one type in the same millisecond
         * get the same name.
         */
        private fun createImageFile(imageFolder: File, type: ProfileImageType): File {
            val prefix = when (type) {
                ProfileImageType.COVER -> "cover-"
                ProfileImageType.USER_AVATAR -> "user-"
                ProfileImageType.PARTNER_AVATAR -> "partner-"
            }

            val imageName = "$prefix${System.currentTimeMillis()}.jpg"

            return File(imageFolder, imageName)
        }

        /**
         * Returns the written file, or null when the bitmap is null or writing fails; callers pass
         * that null on to the upload calls as the failure signal.
         */
        private fun saveBitmapToCache(vm: HomeScreenViewModel, resource: Bitmap?,
                                      type: ProfileImageType): File? {
            resource ?: return null

            val file = createImageFile(getUploadsCacheDir(vm.app), type)
            // Catches the Throwable rethrown by writeBitmapAsJpeg; the return inside getOrElse
            // leaves saveBitmapToCache itself, so no file is returned after a failed write.
            runCatching {
                writeBitmapAsJpeg(resource, file)
            }.getOrElse { return null }

            return file
        }

        /**
         * The multipart field is always named file with the fixed file name image.jpg, whatever
         * the cached file is called.
         */
        fun createImagePart(requestBody: RequestBody): MultipartBody.Part =
            MultipartBody.Part.createFormData("file", "image.jpg", requestBody)

        fun createFileRequestBody(file: File): RequestBody =
            file.asRequestBody("image/jpeg".toMediaTypeOrNull())

        fun createRoleRequestBody(isPartner: Boolean): RequestBody {
            val mediaType = MultipartBody.FORM
            return (if (isPartner) "partner" else "owner").toRequestBody(mediaType)
        }

        /**
         * Gallery results carry the picked Uri in the intent data and replace the stored one; when
         * the intent or its data is null, the Uri stored by openCamera, or the null set by
         * openGallery, is loaded instead.
         */
        fun handleActivityResult(vm: HomeScreenViewModel, intent: Intent?, type: ProfileImageType) {
            intent?.data?.let {
                vm.state.imageUri = it
            }


            // With an invalid app context nothing is loaded, so neither listener callback runs and
            // no upload call follows.
            if (vm.app.isValid()) {
                // submit starts the load without a view target; the outcome reaches this code only
                // through UploadImageListener.
                val requestManager = Glide.with(vm.app).asBitmap()
                requestManager.load(vm.state.imageUri)
                    .listener(UploadImageListener(vm, type))
                    .submit()
            }
        }

        /**
         * First stage after picking: turns the loaded bitmap into a cached JPEG and asks for it to
         * be cropped, or reports a null upload for the type.
         */
        class UploadImageListener(
            private val vm: HomeScreenViewModel,
            private val type: ProfileImageType
        ) : RequestListener<Bitmap> {
            override fun onResourceReady(
                resource: Bitmap,
                model: Any,
                target: Target<Bitmap>?,
                dataSource: DataSource,
                isFirstResource: Boolean
            ): Boolean {
                val file = saveBitmapToCache(vm, resource, type)
                // A failed save skips cropping and reports the failure through the same null
                // upload calls that onLoadFailed uses.
                if (file == null) {
                    when (type) {
                        ProfileImageType.COVER ->
                            vm.uploadCover(null)
                        ProfileImageType.USER_AVATAR ->
                            vm.uploadAvatar(null, false)
                        ProfileImageType.PARTNER_AVATAR ->
                            vm.uploadAvatar(null, true)
                    }
                    return false
                }
                val fileUri = Uri.fromFile(file)
                // Crop request codes: 13001 cover, 13002 user avatar, 13003 partner avatar
                when (type) {
                    // The crop code sent with the Uri comes back to handleCropResult as
                    // requestCode and chooses both the decode size and the upload call there.
                    ProfileImageType.COVER ->
                        vm.state.showCropActivity.postValue(Event(fileUri to 13001))
                    ProfileImageType.USER_AVATAR ->
                        vm.state.showCropActivity.postValue(Event(fileUri to 13002))
                    ProfileImageType.PARTNER_AVATAR ->
                        vm.state.showCropActivity.postValue(Event(fileUri to 13003))
                }

                return false
            }

            /**
             * The stored Uri could not be loaded, for example because it is null; the type's
             * upload call gets null.
             */
            override fun onLoadFailed(
                e: GlideException?,
                model: Any?,
                target: Target<Bitmap>,
                isFirstResource: Boolean
            ): Boolean {
                when (type) {
                    ProfileImageType.COVER ->
                        vm.uploadCover(null)
                    ProfileImageType.USER_AVATAR ->
                        vm.uploadAvatar(null, false)
                    ProfileImageType.PARTNER_AVATAR ->
                        vm.uploadAvatar(null, true)
                }

                return false
            }
        }

        /**
         * A null uri maps the crop code straight to a null upload. A code outside 13001 to 13003
         * makes no upload call on either branch: with a uri it is still loaded at 300 by 300, but
         * CropImageListener ignores it.
         */
        fun handleCropResult(vm: HomeScreenViewModel, uri: Uri?, requestCode: Int) {
            if (uri == null) {
                when (requestCode) {
                    13001 -> vm.uploadCover(null)
                    13002 -> vm.uploadAvatar(null, false)
                    13003 -> vm.uploadAvatar(null, true)
                }
            } else {
                vm.state.imageUri = uri
                // The cover is loaded larger than the avatars
                val size = when (requestCode) {
                    // override sets the target pixel size for the decode; for example 13002 gives
                    // 300 by 300 and 13001 gives 400 by 400.
                    13001 -> 400 to 400
                    else -> 300 to 300
                }

                val options = RequestOptions().override(size.first, size.second) as RequestOptions

                if (vm.app.isValid()) {
                    val requestManager = Glide.with(vm.app).asBitmap()
                    requestManager.apply(options)
                        .load(vm.state.imageUri)
                        .listener(CropImageListener(requestCode, vm))
                        .submit()
                }
            }
        }

        /**
         * Second stage: saves the sized bitmap as a fresh cache file and uploads it; if saving
         * fails, saveBitmapToCache returns null and that null goes to the upload call.
         */
        class CropImageListener(private val requestCode: Int, private val vm: HomeScreenViewModel) :
            RequestListener<Bitmap> {
            override fun onResourceReady(
                resource: Bitmap, model: Any, target: Target<Bitmap>?, dataSource: DataSource,
                isFirstResource: Boolean
            ): Boolean {
                when (requestCode) {
                    13001 -> vm.uploadCover(saveBitmapToCache(vm, resource, ProfileImageType.COVER))
                    13002 -> vm.uploadAvatar(saveBitmapToCache(vm, resource, ProfileImageType.USER_AVATAR),false)
                    13003 -> vm.uploadAvatar(saveBitmapToCache(vm, resource, ProfileImageType.PARTNER_AVATAR),true)
                }
                return false
            }

            /**
             * Load failures of the cropped Uri end in the same null uploads as a missing crop
             * result.
             */
            override fun onLoadFailed(
                e: GlideException?,
                model: Any?,
                target: Target<Bitmap>,
                isFirstResource: Boolean
            ): Boolean {
                when (requestCode) {
                    13001 -> vm.uploadCover(null)
                    13002 -> vm.uploadAvatar(null,false)
                    13003 -> vm.uploadAvatar(null,true)
                }
                return false
            }
        }

        /**
         * Stores the new media Uri in the state before launching, because the camera writes its
         * picture to that Uri and handleActivityResult reads it back from the state. If no Uri
         * could be created, nothing is launched.
         */
        private fun openCamera(activity: Activity, hscImagesManager: ImageDialogHost, type: ProfileImageType) {
            val mediaUri = createMediaUri(
                activity.contentResolver, activity.getMediaSubFolder()
            )
            hscImagesManager.viewModel.state.imageUri = mediaUri
            if (hscImagesManager.viewModel.state.imageUri != null) {
                val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE).apply {
                    putExtra(MediaStore.EXTRA_OUTPUT, hscImagesManager.viewModel.state.imageUri)
                }
                // Camera and gallery share the codes 770 to 772 per type, so a result code tells
                // the image type but not the source.
                val requestCode = when (type) {
                    ProfileImageType.COVER -> 770
                    ProfileImageType.USER_AVATAR -> 771
                    ProfileImageType.PARTNER_AVATAR -> 772
                }
                activity.startActivityForResult(intent, requestCode)
            }
        }

        private fun openGallery(activity: Activity, hscImagesManager: ImageDialogHost, type: ProfileImageType) {
            // Clears any Uri left from an earlier camera launch, so a gallery result without data
            // is not taken for that old picture.
            hscImagesManager.viewModel.state.imageUri = null
            val intent = Intent(Intent.ACTION_GET_CONTENT).apply {
                this.type = "image/*"
            }
            val requestCode = when (type) {
                ProfileImageType.COVER -> 770
                ProfileImageType.USER_AVATAR -> 771
                ProfileImageType.PARTNER_AVATAR -> 772
            }
            activity.startActivityForResult(intent, requestCode)
        }

        /**
         * Writes a copy of the bitmap, made with an identity Matrix so size and orientation stay
         * the same, as JPEG at quality 90. The stream is closed on both success and failure.
         */
        private fun writeBitmapAsJpeg(bitmap: Bitmap, file: File) {
            var os: FileOutputStream? = null
            try {
                os = file.outputStream()
                val finalBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, Matrix(), true)
                finalBitmap.compress(Bitmap.CompressFormat.JPEG, 90, os)
                os.flush()
                os.close()
            } catch (e: Throwable) {
                runCatching { os?.close() }
                // Any failure is reported as a bare Throwable
                throw Throwable()
            }
        }

        /**
         * Shows at most one chooser at a time: a new dialog is built only when the stored dialog
         * is null or not showing, and it is stored so the gallery path can dismiss it.
         */
        fun showImageSourceDialog(
            activity: Activity,
            hscImagesManager: ImageDialogHost,
            type: ProfileImageType
        ) {
            if (hscImagesManager.dialog?.isShowing != true) {
                val builder = AlertDialog.Builder(activity)
                builder.setMessage(StringIds.imageSourceDialogText)
                builder.setTitle(StringIds.imageSourceDialogHeader)
                builder.setPositiveButton(StringIds.imageSourceCamera) { di, which ->
                    onDialogPositiveClick(activity, hscImagesManager, type, di, which)
                }
                builder.setNegativeButton(StringIds.imageSourceGallery) { di, which ->
                    onDialogNegativeClick(activity, hscImagesManager, type, di, which)
                }
                val dialog = builder.create().apply {
                    show()
                }
                hscImagesManager.dialog = dialog
            }
        }

        /**
         * Needs CAMERA on every version and WRITE_EXTERNAL_STORAGE only below Android 13; with
         * both granted the camera opens at once, otherwise only the missing ones are requested and
         * nothing is opened here.
         */
        @SuppressLint("InlinedApi")
        fun launchCameraOrRequestPermissions(
            activity: Activity,
            hscImagesManager: ImageDialogHost,
            type: ProfileImageType
        ) {
            if (ContextCompat.checkSelfPermission(
                    activity,
                    Manifest.permission.CAMERA
                ) == PackageManager.PERMISSION_GRANTED && (isAndroid13OrNewer() || ContextCompat.checkSelfPermission(
                    activity,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                ) == PackageManager.PERMISSION_GRANTED)
            ) {
                openCamera(activity, hscImagesManager, type)
            } else {
                // Holds only the missing permissions; for example on Android 12 with CAMERA
                // granted and storage denied, the array holds just WRITE_EXTERNAL_STORAGE.
                val permissions = mutableListOf<String>().apply {
                    if (ContextCompat.checkSelfPermission(
                            activity,
                            Manifest.permission.CAMERA
                        ) != PackageManager.PERMISSION_GRANTED
                    ) {
                        add(Manifest.permission.CAMERA)
                    }

                    if (!isAndroid13OrNewer() && ContextCompat.checkSelfPermission(
                            activity,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE
                        ) != PackageManager.PERMISSION_GRANTED
                    ) {
                        add(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    }
                }
                // Permission codes are odd for the camera path (701, 703, 705) and even for the
                // gallery path (702, 704, 706).
                val requestCode = when (type) {
                    ProfileImageType.COVER -> 701
                    ProfileImageType.USER_AVATAR -> 703
                    ProfileImageType.PARTNER_AVATAR -> 705
                }
                ActivityCompat.requestPermissions(
                    activity,
                    permissions.toTypedArray(),
                    requestCode
                )
            }
        }

        /**
         * On Android 13 and newer no permission is checked and the gallery opens directly; older
         * versions need WRITE_EXTERNAL_STORAGE, requested with the gallery code for the type when
         * missing.
         */
        fun dismissAndRequestGalleryPermission(
            activity: Activity,
            hscImagesManager: ImageDialogHost,
            type: ProfileImageType
        ) {
            hscImagesManager.dialog?.dismiss()
            if (isAndroid13OrNewer() || ContextCompat.checkSelfPermission(
                    activity,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                ) == PackageManager.PERMISSION_GRANTED
            ) {
                openGallery(activity, hscImagesManager, type)
            } else {
                val requestCode = when (type) {
                    ProfileImageType.COVER -> 702
                    ProfileImageType.USER_AVATAR -> 704
                    ProfileImageType.PARTNER_AVATAR -> 706
                }
                ActivityCompat.requestPermissions(
                    activity,
                    arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                    requestCode
                )
            }
        }
    }
}
