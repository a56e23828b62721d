/*
 * Debounces the contacts search text: updateText pushes into a relay, and while a listener is
 * attached, text left unchanged for AUTO_SEARCH_DELAY ms is written to searchTerm, which the
 * fragment observes.
 */
package de.bravaria.contacts

import androidx.databinding.ObservableField

import com.jakewharton.rxrelay2.PublishRelay

import de.bravaria.core.mvvm.BaseViewModel
import de.bravaria.shared.utils.extensions.defaultSubscribeBy

import io.reactivex.disposables.Disposable

import java.util.concurrent.TimeUnit

class ContactsViewModel : BaseViewModel() {

    private val displayFragmentRelay: PublishRelay<String> = PublishRelay.create()
    /**
     * Non-null only between addSearchTextListener and removeSearchTextListener.
     */
    private var displayFragmentObserver: Disposable? = null

    val searchTerm = ObservableField("")

    /**
     * delays onSearchTextListener search interactions
     */
    fun addSearchTextListener() {
        displayFragmentObserver = displayFragmentRelay
            .debounce(ContactsFragment.AUTO_SEARCH_DELAY, TimeUnit.MILLISECONDS)
            .defaultSubscribeBy(onNext = {
                searchTerm.set(it)
            })
    }

    fun removeSearchTextListener() {
        displayFragmentObserver?.dispose()
        // Cleared so that a later addSearchTextListener starts a fresh subscription.
        displayFragmentObserver = null
    }

    fun updateText(newText: String) {
        displayFragmentRelay.accept(newText)
    }
}
