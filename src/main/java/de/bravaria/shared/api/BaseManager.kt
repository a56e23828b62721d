package de.bravaria.shared.api

import org.koin.core.component.KoinComponent

abstract class BaseManager : KoinComponent {

    companion object {
        /**
         * Request URLs are built on this prefix; BravariaInterceptor replaces it with the real
         * base API path.
         */
        const val PLACEHOLDER_URL = "https://localhost"
    }
}
