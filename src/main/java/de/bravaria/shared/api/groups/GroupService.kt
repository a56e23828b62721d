/*
 * Retrofit interface fetching the group list as a single RxJava emission.
 */
package de.bravaria.shared.api.groups

import de.bravaria.shared.api.groups.model.ApiGroupListItem
import io.reactivex.Single
import retrofit2.http.GET

interface GroupService {
    @GET("groups")
    fun getGroups(): Single<List<ApiGroupListItem>>
}
