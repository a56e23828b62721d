/*
 * Shows avatar thumbnails in ImageViews and keeps a cache of them on storage, keyed by image hash,
 * with a database row per hash recording when it was last displayed. downloadAvatar shows a
 * placeholder, then uses the cached file or fetches the image through UciRepository, writes it and
 * displays it. Every display stamps its hash via insertAvatar. clearAvatarCacheWithCheckTimeStamp
 * uses those stamps and a stored last-clear time to remove thumbnails unused for a week.
 */
package de.bravaria.service.repository

import android.widget.ImageView
import androidx.core.content.ContextCompat
import com.squareup.picasso.Picasso
import de.bravaria.Main
import de.bravaria.R
import de.bravaria.integration.uci.java.v30.messages.requests.UciFunctionKeyRequests
import de.bravaria.integration.uci.java.v30.messages.requests.UciUserStateRequests
import de.bravaria.integration.uci.java.v30.types.FunctionKey
import de.bravaria.integration.uci.java.v30.types.Image
import de.bravaria.service.model.AvatarData
import de.bravaria.utils.StorageManager
import de.bravaria.utils.extensions.defaultSubscribeBy
import de.bravaria.utils.extensions.uiThread
import io.reactivex.internal.operators.completable.CompletableFromAction
import java.io.File
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class AvatarRepository : KoinComponent {

    internal val dbRepository: AvatarDbRepository by inject()
    private val uciRepository: UciRepository by inject()
    private val userDataRepository: UserDataRepository by inject()

    /**
     * The empty portrait is posted first so the view shows it until a loaded image replaces it; an
     * empty functionKeyId stops after that.
     */
    fun downloadAvatar(functionKeyId: String, imageHash: String, image: ImageView) {
        uiThread {
            image.setImageDrawable(
                ContextCompat.getDrawable(
                    Main.get(),
                    R.drawable.empty_portrait
                )
            )
        }
        if (functionKeyId.isNotEmpty()) {
            // The group chat key gets a fixed icon with no storage or remote lookup.
            if (functionKeyId == "GroupChat") {
                uiThread {
                    image.setImageDrawable(
                        ContextCompat.getDrawable(
                            Main.get(),
                            R.drawable.ic_group_chat
                        )
                    )
                }
                return
            }
            CompletableFromAction {
                // An empty hash skips the cache check and always fetches the image.
                if (imageHash.isNotEmpty()) {
                    val thumbnailFile = StorageManager.getAvatarThumbnailFile(Main.get(), imageHash)
                    if (thumbnailFile.exists()) {
                        setImageFromFile(image, thumbnailFile, imageHash)
                        return@CompletableFromAction
                    }
                }
                // "MyKey" selects the user-state avatar; any other id is looked up as a function
                // key image.
                val avatarImage = if (functionKeyId == "MyKey") {
                    uciRepository.getRequests(UciUserStateRequests::class.java).avatarImage
                } else {
                    uciRepository.getRequests(UciFunctionKeyRequests::class.java).getImageForKey(functionKeyId)
                }
                // The file is named by the returned hash, which may differ from the imageHash
                // argument; a null or empty hash shows nothing beyond the placeholder.
                if (avatarImage.hash?.isNotEmpty() == true) {
                    Main.get()?.let {
                        StorageManager.writeThumbnailToInnerMemoryFile(it, avatarImage.hash, avatarImage.data)?.let { thumbnailFile ->
                            setImageFromFile(image, thumbnailFile, avatarImage.hash)
                        }
                    }
                }
            }.defaultSubscribeBy()
        }
    }

    private fun setImageFromFile(image: ImageView, file: File, imageHash: String) {
        uiThread {
            Picasso.get()
                .load(file)
                .into(image)
            // This stamp is what getOldAvatars compares against, so only displayed avatars count
            // as used.
            dbRepository.insertAvatar(AvatarData(imageHash, System.currentTimeMillis()))
        }
    }

    fun downloadAvatar(model: FunctionKey, image: ImageView) = downloadAvatar(model.id, model.imageHash, image)

    fun addItem(image: Image) {
        CompletableFromAction {
            // No database stamp is written here, so getOldAvatars never selects this file until it
            // is displayed.
            StorageManager.writeThumbnailToInnerMemory(Main.get(), image.hash, image.data)
        }.defaultSubscribeBy()
    }

    fun invalidateItem(name: String?) {
        name?.let {
            CompletableFromAction {
                // Only the file is removed; any database row for the name stays.
                StorageManager.deleteThumbnailFileForName(Main.get(), name)
            }.defaultSubscribeBy()
        }
    }

    /**
     * Запоминаем время последней очистки, если оно ещё не задано
     */
    fun checkAvatarLastTimeClear() {
        // Zero means never set; storing now delays the first weekly clear by seven days.
        if (userDataRepository.lastTimestampAvatarClear == 0L) {
            userDataRepository.lastTimestampAvatarClear = System.currentTimeMillis()
        }
    }

    companion object {
        // чистим кэш аватарок раз в неделю
        const val AVATAR_CLEAR_EVERY_DAYS = 7
        // удаляем аватарки, не использованные в течение недели
        const val AVATAR_NOT_USED_DAYS = 7
    }

    fun clearAvatarCacheWithCheckTimeStamp() {
        // 604800000 ms is 7 × 86,400,000, seven days; a stored value of 0 always passes this
        // check.
        val currentTimeMillis = System.currentTimeMillis()
        // раз в неделю делаем очистку фотографий
        if (currentTimeMillis - userDataRepository.lastTimestampAvatarClear < 604800000L) {
            return
        }
        // чистим и старые кэши аватарок
        CompletableFromAction {
            StorageManager.deleteOldStyleThumbnails(Main.get())
        }.defaultSubscribeBy()
        // Отсеиваем те файлы, которые действительно старые (не использовали неделю)
        dbRepository.getOldAvatars(currentTimeMillis - 604800000L).defaultSubscribeBy(onSuccess = { avatars ->
            avatars.forEach { avatarData ->
                val imageHash = avatarData.imageHash ?: ""
                // Null hashes become "" and are skipped, so such rows are never deleted here.
                if (imageHash.isNotEmpty()) {
                    StorageManager.deleteThumbnailFileForName(Main.get(), imageHash)
                    // The last-clear time is written only after the loop in onSuccess, so if the
                    // query fails, the next call tries again.
                    dbRepository.deleteAvatarByImageHash(imageHash)
                }
            }
            userDataRepository.lastTimestampAvatarClear = currentTimeMillis
        })
    }

    fun clearAvatarCache() {
        // lastTimestampAvatarClear is left unchanged, so the weekly schedule continues from its
        // old value.
        dbRepository.clearAvatars()
        CompletableFromAction {
            StorageManager.deleteAllThumbnailsFiles(Main.get())
        }.defaultSubscribeBy()
    }
}
