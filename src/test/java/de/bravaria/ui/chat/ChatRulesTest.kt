/*
 * Checks two chat rules directly on the view models under Robolectric, with no server running:
 * what a new chat status must pass before it is kept, and what sending does while the chat is not
 * connected. startApp prepares each test, and stopApp stops the Koin context afterwards so that
 * the next test can start one again.
 */
package de.bravaria.ui.chat

import androidkeystore.AndroidKeyStoreProvider
import de.bravaria.R
import de.bravaria.core.mvvm.InformationAction
import de.bravaria.shared.models.chat.ChatModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.experimental.LazyApplication

/** The rules the chat screens keep, on their view models, with the app started and no server. */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class ChatRulesTest {

    @After
    fun stopApp() = stopKoin()


    @Before
    fun startApp() {
        AndroidKeyStoreProvider.install()
        // Under lazy loading the application is created only on first access. This line forces it
        // here, before ChatModel is touched.
        RuntimeEnvironment.getApplication()
        // Leaves ChatModel without a connection, which is why the second test finds the user
        // logged out.
        ChatModel.disconnectSynchronously()
    }

    private fun string(id: Int) = RuntimeEnvironment.getApplication().getString(id)

    @Test
    fun aNewChatStatusNeedsATextAPresenceAndANameOfItsOwn() {
        val viewModel = ChatStatusViewModel()
        val shown = mutableListOf<String>()
        viewModel.events.observeForever { (it as? InformationAction)?.let { action -> shown += action.data.text } }

        viewModel.addNewChatStatus() // "add": the form for a new status
        viewModel.addNewChatStatus() // "save" with no text
        viewModel.preferenceMsgText.set(string(R.string.chat_status_away))
        viewModel.addNewChatStatus() // no presence picked
        viewModel.chatStatusListViewModel.items.first().let { (it as ChatStatusItemViewModel).pickStatus() }
        viewModel.addNewChatStatus() // the name of a default status

        // The three refusals appear in call order, one for each failed save. The first call only
        // opens the form and shows nothing.
        assertEquals(
            listOf(string(R.string.presence_message_empty), string(R.string.default_chat_status), string(R.string.choose_alternative_title)),
            shown
        )
        // None of the refused saves added a custom status.
        assertTrue(viewModel.chatStatusListViewModel.listOfCustomStatuses.isEmpty())
    }

    @Test
    fun onlyTextIsSentAndAMessageTheServerCannotTakeShowsAsFailed() {
        val koin = GlobalContext.get()
        val viewModel = ChatViewModel(koin.get(), koin.get(), koin.get())
        viewModel.initValues("bob@localhost", "Bob Berg")

        // Text that is only blank characters and a newline adds no message at all.
        viewModel.sendTextMessage(" \n ")
        assertTrue(viewModel.messages.isEmpty())

        viewModel.sendTextMessage("Hello Bob")
        // Non-blank text is still added to the list, but its body becomes the failure text because
        // no connection takes it.
        assertEquals("Sending failed", viewModel.messages.single().body)
        assertFalse(ChatModel.isLoggedIn)
    }
}
