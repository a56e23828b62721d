/*
 * Contract for loading all groups as one emitted list.
 */
package de.bravaria.service.repository.api

import de.bravaria.service.model.Group
import io.reactivex.Single

interface BravariaGroupRepository {
    fun loadAllGroups(): Single<List<Group>>
}
