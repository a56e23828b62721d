package de.bravaria.shared.service.repository.api

import de.bravaria.shared.service.model.Group
import io.reactivex.Single

/**
 * Repository for accessing group data.
 *
 */
interface BravariaGroupRepository {

    /**
     * Load all groups from the group service.
     * @return Single emitting the list of groups.
     */
    fun loadAllGroups(): Single<List<Group>>
}
