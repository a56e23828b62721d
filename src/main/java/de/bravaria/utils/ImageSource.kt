/*
 * Closed set of five image variants: a resource id, a Bitmap, or a hashImage string, alone or with
 * functionKeyId; a when over them can be exhaustive.
 */
package de.bravaria.utils

import android.graphics.Bitmap

sealed class ImageSource {
    data class ResourceSource(val resourceId: Int) : ImageSource()
    data class BitmapSource(val bitmap: Bitmap) : ImageSource()
    data class RepositoryByIdSource(
        val functionKeyId: String,
        val hashImage: String
    ) : ImageSource()

    data class RepositoryOwnSource(val hashImage: String) : ImageSource()
    data class RepositoryByHashSource(val hashImage: String) : ImageSource()
}
