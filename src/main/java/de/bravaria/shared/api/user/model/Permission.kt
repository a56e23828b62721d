/*
 * Describes a permission; every field is nullable and defaults to null, so an instance can be
 * built with no arguments.
 */
package de.bravaria.shared.api.user.model

data class Permission(
    val description: String? = null,
    val id: Int? = null,
    val permission: String? = null)
