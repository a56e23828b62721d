/*
 * Decides how a call's avatar can be shown. It may not be shown at all, for parked calls or calls
 * with no usable id. Otherwise it comes from an in-memory file cache, from an existing stored
 * thumbnail, or from a returned Single that downloads the avatar via UserManager, stores it as a
 * thumbnail and caches the file.
 */
package de.bravaria.utils

import android.content.Context
import de.bravaria.integration.uci.java.v30.values.CallState
import de.bravaria.shared.api.user.UserManager
import de.bravaria.shared.call.BaseCall
import de.bravaria.shared.utils.extensions.lazyFast
import de.bravaria.shared.utils.managers.StorageManager
import io.reactivex.Single
import java.io.File
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject

object UciAvatarResolver : KoinComponent {

    //<id, avatarFile>
    private val avatarCache: MutableMap<String, File> by lazyFast { mutableMapOf() }

    private val runningAvatarLookUp: MutableSet<String> by lazyFast { mutableSetOf() }

    private val userManager: UserManager by inject()

    private val storageManager: StorageManager by inject()

    fun getAvatar(uciCall: BaseCall): UciAvatarResolveResult {

        if (uciCall.state == CallState.PARKED)
            return UciAvatarNotResolvable()

        val cachedFile = avatarCache[uciCall.userId]
        if (cachedFile != null)
            return UciAvatarResolved(cachedFile)

        // The jabber id, when not blank, is preferred over the user id as thumbnail name and cache
        // key.
        val id = if (!uciCall.jabberId.isNullOrBlank()) uciCall.jabberId else uciCall.userId
        if (id.isNullOrBlank())
            return UciAvatarNotResolvable()

        val avatarThumbFile = storageManager.getThumbnailFileForName(id)
        if (avatarThumbFile != null && avatarThumbFile.exists()) {
            avatarCache[id] = avatarThumbFile
            return UciAvatarResolved(avatarThumbFile)
        }

        // An id stays in runningAvatarLookUp once added, so later calls for it get
        // UciAvatarNotResolvable instead of a second download.
        if (!runningAvatarLookUp.contains(id)) {
            // The download needs a numeric user id, so a userId such as "abc" ends here without
            // being marked as running.
            val numericUserId = uciCall.userId?.toIntOrNull() ?: return UciAvatarNotResolvable()
            runningAvatarLookUp.add(id)
            return UciAvatarRequestNecessary(
                userManager.getAvatar(numericUserId)
                    .flatMap {
                        Single.fromCallable {
                            // A null result from storeThumbnail becomes an error, so the Single
                            // fails and doOnSuccess caches nothing.
                            storageManager.storeThumbnail(get<Context>(), id, it.bytes()) ?: throw IllegalArgumentException()
                        }
                    }
                    .doOnSuccess { avatarCache[id] = it }
            )
        }

        return UciAvatarNotResolvable()
    }

}
