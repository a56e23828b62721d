/*
 * Builds the detail rows for a function key contact. The row for the key itself is added right
 * away, and the contact info is fetched through the UCI repository and appended later as grouped
 * text rows. The shared state is the inherited items list and disposables. Call and chat click
 * actions come from the base view model, while the email action is passed in by the caller.
 */
package de.bravaria.contacts.details

import de.bravaria.R
import de.bravaria.contacts.models.BaseDetailItemModel
import de.bravaria.contacts.models.FunctionKeyDetailItemModel
import de.bravaria.contacts.models.TextDetailItemModel
import de.bravaria.contacts.models.addBlock
import de.bravaria.integration.uci.java.v30.messages.requests.UciFunctionKeyRequests
import de.bravaria.integration.uci.java.v30.types.ContactInfo
import de.bravaria.integration.uci.java.v30.types.FunctionKey
import de.bravaria.shared.service.repository.UciRepository
import de.bravaria.shared.service.repository.UserDataRepository
import de.bravaria.shared.utils.extensions.defaultSubscribeBy
import de.bravaria.shared.utils.extensions.jabberId
import de.bravaria.utils.OnAdapterClickAction
import de.bravaria.utils.drawables
import de.bravaria.utils.strings
import io.reactivex.Single
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class FunctionKeyContactDetailViewModel : BaseContactDetailViewModel(), KoinComponent {

    private val userDataRepository by inject<UserDataRepository>()
    private val uciRepository by inject<UciRepository>()

    fun loadModels(functionKey: FunctionKey, onEmailStartClickAction: OnAdapterClickAction) {
        // The chat action is null unless chat is enabled for the user and the key has a non-blank
        // jabber id, so the header row gets a handler only in that case.
        val chatAction = onChatStartClickAction.takeIf { userDataRepository.chatEnabled && functionKey.jabberId.isNotBlank() }

        // Clearing first makes the key row the first item on every load, with the fetched rows
        // appended after it.
        items.clear()
        items.add(FunctionKeyDetailItemModel(functionKey, chatAction))

        // fromCallable defers the UCI request until subscription, and the repository is
        // initialised through getRequestsWithInit before getContactInfoForKey runs.
        val loadContactInfo = Single.fromCallable {
                    // The trace shows which thread the request runs on, which is set by the
                    // scheduling inside defaultSubscribeBy.
                    uciRepository.log.trace { "Execute UciRequest on Thread: ${Thread.currentThread()}" }
                    uciRepository.getRequestsWithInit( UciFunctionKeyRequests::class.java ).getContactInfoForKey(functionKey.id)

                }
                .map { mapToContactDetailItems(it, onEmailStartClickAction) }

        // On success the mapped rows are appended to items, and the subscription is kept in
        // disposables along with the view model's other subscriptions.
        disposables.add(loadContactInfo.defaultSubscribeBy(onSuccess = items::addAll))
    }

    /**
     * Rows come out in a fixed order: an optional internal phone row, then the contact, telephone
     * and email blocks.
     */
    private fun mapToContactDetailItems(contactInfo: ContactInfo, onEmailStartClickAction: OnAdapterClickAction): List<BaseDetailItemModel> {
        val callIcon = drawables[R.drawable.ic_calls]
        val emailIcon = drawables[R.drawable.ic_mail]

        return arrayListOf<BaseDetailItemModel>().apply {

            // A blank internal number, such as "" or "  ", adds no row at all; a non-blank one is
            // added outside any block.
            contactInfo.internalPhone.takeIf { it.isNotBlank() }?.let { number -> add(TextDetailItemModel(strings[R.string.internal], number, callIcon, onCallStartClickAction, onCallSelectClickAction)) }

            addBlock(strings[R.string.de_vertico_bravaria_addressbook_block_label_contact], listOf(
                TextDetailItemModel(strings[R.string.de_vertico_bravaria_addressbook_line_label_firstname], contactInfo.firstName),
                TextDetailItemModel(strings[R.string.de_vertico_bravaria_addressbook_line_label_lastname], contactInfo.familyName),
                TextDetailItemModel(strings[R.string.de_vertico_bravaria_addressbook_line_label_company], contactInfo.company),
                TextDetailItemModel(strings[R.string.de_vertico_bravaria_addressbook_line_label_job_title], contactInfo.jobTitle)
            ))
            // Every phone row carries the call icon and both call actions, but the fax row carries
            // none.
            addBlock(strings[R.string.de_vertico_bravaria_addressbook_block_label_telephone], listOf(
                TextDetailItemModel(strings[R.string.de_vertico_bravaria_addressbook_line_label_mobiletelephonenumber], contactInfo.mobilePhone, callIcon, onCallStartClickAction, onCallSelectClickAction),
                TextDetailItemModel(strings[R.string.phone], contactInfo.phone, callIcon, onCallStartClickAction, onCallSelectClickAction),
                TextDetailItemModel(strings[R.string.phone] + "2", contactInfo.phone2, callIcon, onCallStartClickAction, onCallSelectClickAction),
                TextDetailItemModel(strings[R.string.de_vertico_bravaria_addressbook_line_label_privatetelephonenumber], contactInfo.homePhone, callIcon, onCallStartClickAction, onCallSelectClickAction),
                TextDetailItemModel(strings[R.string.de_vertico_bravaria_addressbook_line_label_faxtelephonenumber], contactInfo.fax)
            ))

            // The same string labels both the email block and its only row, which uses the
            // caller's email action.
            addBlock(strings[R.string.de_vertico_bravaria_addressbook_line_label_email], listOf(
                TextDetailItemModel(strings[R.string.de_vertico_bravaria_addressbook_line_label_email], contactInfo.email, emailIcon, onEmailStartClickAction)
            ))
        }
    }
}
