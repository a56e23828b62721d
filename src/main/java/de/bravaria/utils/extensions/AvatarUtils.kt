/*
 * Loads avatar image files from AvatarRepository and shows them in an ImageView. Each public
 * method only picks which download to request. setAvatarHelper then subscribes to it and loads the
 * file through Picasso on success, or sets the empty portrait drawable on error. The returned
 * Disposable lets the caller cancel the subscription.
 */
package de.bravaria.utils.extensions

import android.widget.ImageView
import com.squareup.picasso.Picasso
import de.bravaria.R
import de.bravaria.shared.service.repository.AvatarRepository
import de.bravaria.shared.utils.extensions.defaultSubscribeBy
import io.reactivex.Single
import io.reactivex.disposables.Disposable
import java.io.File
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class AvatarUtils : KoinComponent {

    /**
     * Resolved lazily from Koin on first use.
     */
    private val avatarRepository: AvatarRepository by inject()

    fun setMyAvatarToView(imageHash: String, view: ImageView): Disposable =
        setAvatarHelper(avatarRepository.downloadMyAvatar(imageHash), view)

    fun setAvatarByIdToView(functionKeyId: String, imageHash: String, view: ImageView): Disposable =
        setAvatarHelper(avatarRepository.downloadAvatarById(functionKeyId, imageHash), view)

    fun setAvatarByHashToView(imageHash: String, view: ImageView): Disposable =
        setAvatarHelper(avatarRepository.downloadAvatarByHash(imageHash), view)

    private fun setAvatarHelper(request: Single<File>, view: ImageView): Disposable =
        request.defaultSubscribeBy(
            onError = { view.setImageResource(R.drawable.empty_portrait) },
            onSuccess = { Picasso.get().load(it).into(view) }
        )

}
