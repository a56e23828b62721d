/*
 * Fetches groups from GroupService and converts each API list item to the Group model.
 */
package de.bravaria.service.repository.api

import de.bravaria.api.groups.GroupService
import de.bravaria.api.groups.model.ApiGroupListItem
import de.bravaria.service.model.Group
import io.reactivex.Single

internal class BravariaGroupRepositoryImpl(
    private val groupService: GroupService
) : BravariaGroupRepository {

    /**
     * Errors from the service Single reach subscribers unmapped.
     */
    override fun loadAllGroups(): Single<List<Group>> =
        groupService.groups.map { apiGroupList ->
            apiGroupList.map(ApiGroupListItem::toGroup)
        }
}
