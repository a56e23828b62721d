/*
 * Builds the click and long-click listeners for a single function key and sends each press to the
 * view model, the function key manager or the UCI repository. The BLF listeners first load the
 * phone list of the key's contact from the UCI repository, then pass it to the view model to make
 * a default call or to choose a call. The quick-dial listeners instead let the manager resolve the
 * number. Each long-click listener returns true.
 */
package de.bravaria.contacts.adapters

import android.os.Bundle
import android.view.View
import de.bravaria.call.ContactCallback
import de.bravaria.contacts.details.FunctionKeyContactDetailFragment
import de.bravaria.core.mvvm.BaseViewModel
import de.bravaria.core.navigation.FragmentNavigationData
import de.bravaria.core.navigation.Navigator
import de.bravaria.integration.uci.java.v30.messages.requests.UciFunctionKeyRequests
import de.bravaria.integration.uci.java.v30.types.FunctionKey
import de.bravaria.shared.api.functionkeys.FunctionKeyManager
import de.bravaria.shared.service.repository.UciRepository
import de.bravaria.shared.service.repository.phoneconverter.PhoneSource
import de.bravaria.shared.utils.extensions.defaultSubscribeBy
import de.bravaria.shared.utils.extensions.listOfPhones
import de.bravaria.ui.chat.ChatFragment
import io.reactivex.Single
import io.reactivex.disposables.Disposable
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/* contains all listener functionalities related to the function keys */
class FunctionKeyListeners(private val viewModel: BaseViewModel, private val functionKey: FunctionKey): KoinComponent {
    private val uciRepository: UciRepository by inject()
    private val functionKeyManager: FunctionKeyManager by inject()
    /**
     * Every call started from these listeners passes this source, marking the numbers as coming
     * from the UCI server.
     */
    private val phoneSource = PhoneSource.UCI_SERVER


    val contactCallbackOnClick = View.OnClickListener {
        // Copies this view model's contacts mode onto the parent before the callback, so the
        // parent acts in the same mode; if the parent is not a ContactCallback, this copy is all
        // the click does.
        viewModel.parent.contactsMode = viewModel.contactsMode
        val contactCallback = viewModel.parent as? ContactCallback
        contactCallback?.contactSelected(functionKey, phoneSource)
    }

    val holderBLFOnClick = View.OnClickListener {
        // A tap fetches the contact's phones and makes the default call with that list.
        listenerBLF { viewModel.makeDefaultCall(it, phoneSource) }
    }

    val callBLFOnLongClick = View.OnLongClickListener {
        listenerBLF { viewModel.selectCall(it, phoneSource) }
        // Returning true consumes the long click, so Android does not also fire the regular click
        // listener.
        true
    }

    val holderBLFOnLongClick = View.OnLongClickListener {
        viewModel.navigate(
            FragmentNavigationData(
                FunctionKeyContactDetailFragment::class.java,
                method = Navigator.Method.ADD,
                arg = Bundle().apply {
                    // The key travels to the detail fragment as a serializable argument under this
                    // name.
                    putSerializable("functionKeyParam", functionKey)
                }
            )
        )
        true
    }

    val chatBLFOnClick = View.OnClickListener {
        ChatFragment.startChatFragment(viewModel,functionKey.chatId,functionKey.name)
    }

    val quickDialOnClick = View.OnClickListener { functionKeyManager.quickDialKeyAction(functionKey.id) {
            number -> viewModel.makeDefaultCall(number, phoneSource)} }

    val quickDialOnLongClick = View.OnLongClickListener {
        functionKeyManager.quickDialKeyAction(functionKey.id) { number -> viewModel.selectCall(number, phoneSource) }
        true
    }

    // presses the function key on the UCI server, result is ignored
    val otherOnClick = View.OnClickListener {
        // fromCallable holds back the request until subscription, and ignoreElement drops the
        // press result, so only completion or an error reaches the subscriber.
        Single.fromCallable {
            uciRepository.log.trace { "Execute UciRequest on Thread: " + Thread.currentThread() }
            uciRepository.getRequestsWithInit(UciFunctionKeyRequests::class.java).pressKey(functionKey.id)
        }
            .ignoreElement()
            .defaultSubscribeBy()
    }


    // loads the phone numbers of the contact behind the function key
    private fun listenerBLF(onSuccess: (phoneList: ArrayList<String>) -> Unit ): Disposable =
        Single.fromCallable {
            uciRepository.log.trace { "Execute UciRequest on Thread: " + Thread.currentThread() }
            // listOfPhones turns the contact info for this key into the list that the caller's
            // onSuccess receives.
            uciRepository.getRequestsWithInit(UciFunctionKeyRequests::class.java)
                .getContactInfoForKey(functionKey.id).listOfPhones
        }
            .defaultSubscribeBy(onSuccess = { phoneList -> onSuccess(phoneList) })
}
