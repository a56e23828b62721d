package de.bravaria.contacts.newcontact

import androidx.lifecycle.MutableLiveData
import de.bravaria.R
import de.bravaria.core.mvvm.BaseViewModel
import de.bravaria.shared.api.SetUrlFailedException
import de.bravaria.shared.api.contacts.ContactsManager
import de.bravaria.shared.api.contacts.model.Attribute
import de.bravaria.shared.api.contacts.model.Contact
import de.bravaria.shared.api.contacts.model.ContactsScheme
import de.bravaria.shared.models.newcontact.TagContainer
import de.bravaria.shared.utils.apierror.toApiError
import de.bravaria.shared.utils.extensions.defaultSubscribeBy
import de.bravaria.shared.utils.extensions.plusAssign
import io.reactivex.disposables.CompositeDisposable
import java.util.UUID
import java.util.concurrent.atomic.AtomicBoolean

class CreateNewContactViewModel(
        private val contactsManager: ContactsManager) : BaseViewModel() {

    val eventsLiveData by lazy { MutableLiveData<CreateNewContactEvents>() }

    private val compositeDisposable: CompositeDisposable = CompositeDisposable()
    private var contactScheme: ContactsScheme? = null

    private val isCreatingNewContact = AtomicBoolean(false)

    fun loadContactSchema() {
        // The contact counts as invalid until the scheme is loaded and validated.
        eventsLiveData.value = CreateNewContactEvents.ContactValid(false)
        compositeDisposable += contactsManager.contactsScheme.defaultSubscribeBy(
                onError = ::handleGetSchemeError,
                onSuccess = {
                    contactScheme = it
                    eventsLiveData.value = CreateNewContactEvents.ContactSchema(it)
                },
                requestRunningCallback = {
                    eventsLiveData.value = CreateNewContactEvents.Loading(it)
                })
    }

    fun createNewContact(tagContainer: TagContainer?) {
        val blocks = contactScheme?.detailBlocks
        // compareAndSet lets only one post run at a time, so repeated taps while a contact is
        // being created are ignored. With no scheme loaded, nothing is posted and the flag stays
        // untouched.
        if (blocks != null && isCreatingNewContact.compareAndSet(false, true)) {
            val newContact = Contact().apply {
                // The id is generated on the client as a random UUID.
                id = UUID.randomUUID().toString()
                tagContainer?.toTag()?.let { tags = listOf(it) }
                // The new contact carries the same scheme blocks that validateContactInfo checks.
                this.blocks = blocks
            }

            compositeDisposable += contactsManager.postContact(newContact)
                    .defaultSubscribeBy(
                            onError = ::handleCreateContactError,
                            onSuccess = {
                                eventsLiveData.value = CreateNewContactEvents.CreateContact
                            },
                            requestRunningCallback = {
                                eventsLiveData.value = CreateNewContactEvents.Loading(it)
                                if (!it) {
                                    // The flag is cleared only when loading reports false, which
                                    // allows a new attempt after either success or failure.
                                    isCreatingNewContact.set(false)
                                }
                            })
        }
    }

    private fun handleCreateContactError(throwable: Throwable) {
        log.error(throwable as Exception) { "" }
        when (throwable) {
            is SetUrlFailedException -> {
                eventsLiveData.value = CreateNewContactEvents.CreateContactFailed(R.string.server_connection_failed, false)
                return
            }
        }

        val error = throwable.toApiError()
        if (error != null) {
            when (error.code) {
                "7bab4cea-4d7a-4a27-b693-5dd5f73e89ac" -> {
                    eventsLiveData.value = CreateNewContactEvents.CreateContactFailed(R.string.error_short_dial, false)
                }
                else -> {
                    eventsLiveData.value = CreateNewContactEvents.CreateContactFailed(R.string.error_creating_contact, false)
                }
            }
        } else {
            // A throwable that does not map to an API error is the only create failure that passes
            // true.
            eventsLiveData.value = CreateNewContactEvents.CreateContactFailed(R.string.no_internet, true)
        }
    }

    private fun handleGetSchemeError(throwable: Throwable) {
        log.error(throwable as Exception) { "" }
        when (throwable) {
            is SetUrlFailedException -> eventsLiveData.value = CreateNewContactEvents.ContactSchemaFailed(R.string.server_connection_failed, false)
            else -> eventsLiveData.value = CreateNewContactEvents.ContactSchemaFailed(R.string.no_internet, true)
        }
    }

    // we need:
    // (first and last name || company) && one phone
    fun validateContactInfo() {
        // With no scheme loaded, no event is sent, so the ContactValid(false) set in
        // loadContactSchema stays in effect.
        contactScheme?.detailBlocks?.let {
            var hasSurname = false
            var hasName = false
            var hasPhone = false
            var hasCompany = false
            for (block in it) {
                block.attributes?.forEach {
                    when (it.displayKey) {
                        // Null and empty values both count as missing.
                        Attribute.DisplayKeyEnum.NAME -> if (it.value?.isNotEmpty() == true) {
                            hasName = true
                        }
                        Attribute.DisplayKeyEnum.SURNAME -> if (it.value?.isNotEmpty() == true) {
                            hasSurname = true
                        }
                        Attribute.DisplayKeyEnum.COMPANY -> if (it.value?.isNotEmpty() == true) {
                            hasCompany = true
                        }
                        Attribute.DisplayKeyEnum.PHONE_NUMBER,
                        Attribute.DisplayKeyEnum.PRIVATE_PHONE_NUMBER,
                        Attribute.DisplayKeyEnum.OFFICE_PHONE_NUMBER,
                        Attribute.DisplayKeyEnum.MOBILE_PHONE_NUMBER,
                        Attribute.DisplayKeyEnum.FAX_NUMBER -> if (it.value?.isNotEmpty() == true) {
                            hasPhone = true
                        }
                    }
                }
            }

            // Example: name, surname and a phone make the contact valid, and so do company and a
            // fax number. A name and a phone without a surname do not.
            eventsLiveData.value =
                    CreateNewContactEvents.ContactValid((hasSurname && hasName || hasCompany) && hasPhone)
        }
    }
}
