/*
 * Realm-stored record that pairs each image hash, its primary key, with an optional Long access
 * timestamp.
 */
package de.bravaria.shared.service.model

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey
import io.realm.annotations.Required

open class AvatarData() : RealmObject() {
    @PrimaryKey
    @Required
    var imageHash: String? = null
    var lastAccessedTimestampUtc: Long? = null

    /**
     * Delegates to the no-argument constructor Realm needs, then sets both fields.
     */
    constructor(imageHash: String? = null, lastAccessedTimestampUtc: Long? = null) : this() {
        this.imageHash = imageHash
        this.lastAccessedTimestampUtc = lastAccessedTimestampUtc
    }
}
