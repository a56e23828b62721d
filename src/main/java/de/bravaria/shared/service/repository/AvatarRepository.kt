package de.bravaria.shared.service.repository

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.media.ThumbnailUtils
import androidx.exifinterface.media.ExifInterface
import de.bravaria.integration.uci.java.v30.messages.requests.UciCallRequests
import de.bravaria.integration.uci.java.v30.messages.requests.UciFunctionKeyRequests
import de.bravaria.integration.uci.java.v30.messages.requests.UciUserStateRequests
import de.bravaria.integration.uci.java.v30.types.Image
import de.bravaria.shared.api.user.UserManager
import de.bravaria.shared.service.model.AvatarData
import de.bravaria.shared.utils.extensions.defaultSubscribeBy
import de.bravaria.shared.utils.extensions.networkRequest
import de.bravaria.shared.utils.extensions.uiThread
import de.bravaria.shared.utils.managers.StorageManager
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.internal.operators.completable.CompletableFromAction
import io.reactivex.internal.operators.single.SingleFromCallable
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.IOException
import java.io.InputStream
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * # Repository class for maintaining the avatar cache
 */
class AvatarRepository : KoinComponent {
    private val avatarDbRepository: AvatarDbRepository by inject()
    private val uciRepository: UciRepository by inject()
    private val userDataRepository: UserDataRepository by inject()
    private val storageManager: StorageManager by inject()
    private val userManager: UserManager by inject()

    /**
     * Downloads my avatar as file
     *
     * @param imageHash identifies the binary content of an avatar
     * @return single with the avatar file is returned
     */
    fun downloadMyAvatar(imageHash: String): Single<File> = downloadAvatarHelper(imageHash) {
        uciRepository.executeUciRequestWithResult<UciUserStateRequests, File> {
            saveAvatarToCache(avatarImage) ?: throw Exception()
        }
    }

    /**
     * Download an avatar as file of given function key
     *
     * @param functionKeyId identifies the key
     * @param imageHash identifies the binary content of an avatar
     * @return single with the avatar file is returned
     */
    fun downloadAvatarById(functionKeyId: String, imageHash: String): Single<File> =
        downloadAvatarHelper(imageHash) {
            if (functionKeyId.isBlank()) {
                Single.error(Exception())
            } else {
                uciRepository.executeUciRequestWithResult<UciFunctionKeyRequests, File> {
                    saveAvatarToCache(getImageForKey(functionKeyId)) ?: throw Exception()
                }
            }
        }

    fun downloadAvatarByHash(imageHash: String): Single<File> = downloadAvatarHelper(imageHash) {
        uciRepository.executeUciRequestWithResult<UciCallRequests, File> {
            saveAvatarToCache(getImageOfHash(imageHash)) ?: throw Exception()
        }
    }

    /**
     * Any failure here counts as a cache miss, so the caller falls back to the network request.
     */
    private fun lookupAvatarInCache(imageHash: String): File? {
        try {
            val thumbnail = storageManager.getAvatarThumbnailFile(imageHash)

            if (thumbnail.exists()) {
                hitCache(imageHash)
                return thumbnail
            }
        } catch (t: Throwable) {
        }
        return null
    }

    @Throws(IOException::class)
    private fun saveAvatarToCache(image: Image): File? {
        // Without a hash there is no file name. The null return makes the callers throw, failing
        // the Single.
        if (image.hash.isNullOrEmpty()) {
            return null
        }

        val thumbnail = (storageManager.writeThumbnailToInnerMemoryFile(image.hash, image.data) ?: return null).also { _ ->
            hitCache(image.hash)
        }

        return thumbnail
    }

    private fun downloadAvatarHelper(
        imageHash: String,
        request: () -> Single<File>
    ): Single<File> {
        // An empty hash fails before the cache lookup, so request is never invoked.
        if (imageHash.isEmpty()) {
            return Single.error(Exception())
        }
        // The request lambda runs only on a cache miss.
        return lookupAvatarInCache(imageHash)?.let { file ->
            Single.just(file)
        } ?: request()
    }

    private fun hitCache(imageHash: String) {
        // Each cache write or hit refreshes the avatar's timestamp, which getOldAvatars uses to
        // pick entries for eviction.
        uiThread {
            avatarDbRepository.insertAvatar(AvatarData(imageHash, System.currentTimeMillis()))
        }
    }

    fun removeMyAvatar(): Completable {
        return userManager.getCurrentUserId().flatMapCompletable {
            userManager.removeProfileImage(it)
                .networkRequest()
                .doOnComplete {
                    userDataRepository.profileImageHash = null
                }
        }
    }

    /**
     * Sets my own avatar from a given image stream.
     *
     * @param openImage a function which tries to open the image stream
     * @return a completable which emits onComplete when the new avatar was successfully set or an error if it failed
     */
    fun setMyAvatar(openImage: () -> InputStream?): Completable {
        return SingleFromCallable {
            // The stream is consumed by decoding, so rotateMatrix calls openImage again. Each call
            // must return a fresh stream positioned at the start.
            val bitmap = openImage()?.use {
                BitmapFactory.decodeStream(it)
            } ?: throw IllegalStateException("BitMap is null")

            // The original is recycled only when a rotated copy was created. Otherwise it is used
            // as is.
            val matrix = rotateMatrix(openImage)?.let {
                Bitmap.createBitmap(
                    bitmap, 0, 0, bitmap.width, bitmap.height, it, true
                )
            }?.also {
                // Dispose the original bitmap because it's no longer being used
                bitmap.recycle()
            }

            val rotatedBitmap = matrix ?: bitmap

            // extractThumbnail scales and center-crops to AVATAR_SIZE square.
            val extractThumbnail = ThumbnailUtils.extractThumbnail(
                rotatedBitmap, AVATAR_SIZE, AVATAR_SIZE
            ).copy(Bitmap.Config.ARGB_8888, true)

            rotatedBitmap.recycle()
            ByteArrayOutputStream().use {
                extractThumbnail.compress(Bitmap.CompressFormat.JPEG, BITMAP_COMPRESS_QUALITY, it)
                // Recycling is safe here because the JPEG bytes are already in the stream.
                extractThumbnail.recycle()
                Image().apply {
                    data = it.toByteArray()
                    mimeType = "image/jpeg"
                }
            }
        }.flatMapCompletable { newImage ->
            uciRepository.executeUciRequest<UciUserStateRequests> {
                setAvatarImage(newImage)

                // The uploaded Image carries only data and mime type, so the hash is read back
                // after the set.
                userDataRepository.profileImageHash = avatarImage.hash
            }
        }
    }

    /**
     * Tries to get the rotation matrix of a given image stream by its EXIF values
     *
     * @param openImage a function which tries to open the image stream
     * @return the [Matrix] rotation object of this image or null if a suitable [Matrix] could not be retrieved
     */
    @Throws(IOException::class)
    private fun rotateMatrix(openImage: () -> InputStream?): Matrix? {
        val exif = openImage()?.use {
            ExifInterface(it)
        }

        val orientation =
            exif?.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)

        val rotate = when (orientation) {
            ExifInterface.ORIENTATION_ROTATE_90 -> 90
            ExifInterface.ORIENTATION_ROTATE_180 -> 180
            ExifInterface.ORIENTATION_ROTATE_270 -> 270
            else -> return null
        }

        return Matrix().apply {
            postRotate(rotate.toFloat())
        }
    }

    /**
     * Set up the last day that the avatar cache was cleared if it is not yet initialized
     */
    fun checkAvatarLastTimeClear() {
        // Zero means never set. Left at zero, the first clear check would see a huge gap and clear
        // at once, so this pushes the first clear a week out.
        if (userDataRepository.lastTimestampAvatarClear == 0L) {
            userDataRepository.lastTimestampAvatarClear = System.currentTimeMillis()
        }
    }

    fun clearAvatarCacheWithCheckTimeStamp() {
        val currentTimeMillis = System.currentTimeMillis()

        // The threshold is 604,800,000 ms, a week. Until it has passed since the last clear, this
        // returns without touching files or the database.
        if (currentTimeMillis - userDataRepository.lastTimestampAvatarClear < 1000 * 60 * 60 * 24 * AVATAR_CLEAR_EVERY_DAYS) {
            return
        }

        CompletableFromAction {
            storageManager.deleteOldStyleThumbnails()
        }.defaultSubscribeBy()

        // This product is computed in Int. 1000 * 60 * 60 * 24 * 7 = 604,800,000 fits, but
        // AVATAR_NOT_USED_DAYS above 24 would overflow before the Long subtraction.
        avatarDbRepository.getOldAvatars(currentTimeMillis - 1000 * 60 * 60 * 24 * AVATAR_NOT_USED_DAYS)
            .defaultSubscribeBy(onSuccess = { avatars ->
                for (avatar in avatars) {
                    val imageHash = avatar.imageHash.orEmpty()

                    // Entries whose hash is null become empty and are skipped, so their rows stay
                    // in the database.
                    if (imageHash.isNotEmpty()) {
                        storageManager.deleteThumbnailFileForName(imageHash)
                        avatarDbRepository.deleteAvatarByImageHash(imageHash)
                    }
                }

                userDataRepository.lastTimestampAvatarClear = currentTimeMillis
            })

    }

    fun clearAvatarCache() {
        // Database rows are cleared on the calling thread, while file deletion runs
        // asynchronously.
        avatarDbRepository.clearAvatars()
        CompletableFromAction {
            storageManager.deleteAllThumbnailsFiles()
        }.defaultSubscribeBy()
    }

    /**
     * Public companion object, that holds the constants of [AvatarRepository].
     */
    companion object {
        /**
         * JPEG quality on the 0–100 scale used by Bitmap.compress.
         */
        const val BITMAP_COMPRESS_QUALITY = 70
        // amount of days after that the avatar cache is cleared automatically
        const val AVATAR_CLEAR_EVERY_DAYS = 7
        // amount of days to look back to find old avatars that should be deleted
        const val AVATAR_NOT_USED_DAYS = 7
        const val AVATAR_SIZE = 500

    }
}
