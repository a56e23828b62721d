package de.bravaria.shared.call

/**
 * Stateless singleton that always returns an empty string when invoked.
 */
internal object EmptyDtmf : () -> String {

    override fun invoke() = ""
}
