/*
 * Carries the secret, nonce and login type for a login, and is also what the nonce request
 * returns; isActiveDirectoryActive tests the type against the Active Directory value.
 */
package de.bravaria.shared.api.user

data class LoginRequest(var secret: String?,
                        val nonce: String,
                        val loginType: String = "Internal") {

    companion object {
        private const val LOGIN_TYPE_ACTIVE_DIRECTORY = "ActiveDirectory"
    }

    fun isActiveDirectoryActive(): Boolean {
        return loginType == LOGIN_TYPE_ACTIVE_DIRECTORY
    }
}
