/*
 * Maps the group service's API list into domain groups, calling toGroup on each entry inside the
 * Single handed to callers.
 */
package de.bravaria.shared.service.repository.api

import de.bravaria.shared.api.groups.GroupService
import de.bravaria.shared.service.model.Group
import io.reactivex.Single

class BravariaGroupRepositoryImpl(private val groupService: GroupService) : BravariaGroupRepository {
    override fun loadAllGroups(): Single<List<Group>> {
        return groupService.getGroups().map { apiGroupList ->
            apiGroupList.map { apiGroup -> apiGroup.toGroup() }
        }
    }
}
