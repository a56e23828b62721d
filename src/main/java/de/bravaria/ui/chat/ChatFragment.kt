/*
 * Shows one chat conversation: a message list filled from ChatViewModel LiveData, a text field
 * with a send button, and a call button that lives in the activity's shared toolbar under
 * R.id.customAction. onViewCreated looks up that button and builds the list, then onViewModelReady
 * registers the observers and calls initValues with the two bundle arguments that
 * startChatFragment puts in. The call button's wanted visibility is stored in callViewVisibility,
 * so onStop can hide the button and onStart or onPrepareOptionsMenu can restore it. Taps and long
 * presses on both buttons come back to this fragment and are told apart by view id.
 */
package de.bravaria.ui.chat

import android.os.Bundle
import android.view.Gravity
import android.view.Menu
import android.view.MotionEvent
import android.view.View
import android.widget.ImageButton
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import de.bravaria.R
import de.bravaria.core.mvvm.BaseFragment
import de.bravaria.core.mvvm.BaseViewModel
import de.bravaria.core.navigation.FragmentNavigationData
import de.bravaria.databinding.ChatFragmentBinding
import de.bravaria.shared.service.repository.DbRepository
import de.bravaria.shared.service.repository.UciRepository
import de.bravaria.shared.service.repository.UserDataRepository
import de.bravaria.ui.journal.adapter.JournalDecorator
import de.bravaria.ui.toolbar.ToolbarAction
import de.bravaria.ui.toolbar.ToolbarConfig
import de.bravaria.utils.views.extensions.animateClick
import de.bravaria.utils.views.extensions.dpToPx
import org.koin.core.component.get

open class ChatFragment : BaseFragment<ChatFragmentBinding, ChatViewModel>(), View.OnClickListener, View.OnLongClickListener {

    override val layoutId: Int
        get() = R.layout.chat_fragment

    override val viewModelFactory: () -> ChatViewModel
        get() = { ChatViewModel(get<DbRepository>(), get<UserDataRepository>(), get<UciRepository>()) }

    override fun getToolbarConfig(): ToolbarConfig {
        return ToolbarConfig.Builder().apply {
            // The title is read only when the config is built, so a new title appears only after
            // changedTitle calls redrawToolbar.
            setToolbarTitle(viewModel.title)
            setToolbarAction(ToolbarAction.BACK)
            setTitleAlignment(Gravity.CENTER_HORIZONTAL)
        }.build()
    }

    /**
     * Kept apart from the view's state because onStop hides the shared toolbar button; onStart and
     * onPrepareOptionsMenu restore it from this value. A false update stores and applies
     * INVISIBLE.
     */
    private var callViewVisibility = View.INVISIBLE

    private var callView: ImageButton? = null

    private var chatAdapter = ChatAdapter(arrayListOf())

    /**
     * True stores VISIBLE and registers this fragment as the button's click and long-click
     * listener. False stores INVISIBLE and leaves any listeners in place. If the button has not
     * been found yet, the value is still stored and applied later.
     */
    private fun setCallIconVisibility(visibility: Boolean) {
        if (visibility) {
            callViewVisibility = View.VISIBLE
            callView?.setOnClickListener(this)
            callView?.setOnLongClickListener(this)
        } else {
            callViewVisibility = View.INVISIBLE
        }
        callView?.visibility = callViewVisibility
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The lookup can return null if the toolbar action is not in the hierarchy yet;
        // onPrepareOptionsMenu tries again.
        callView = requireActivity().findViewById(R.id.customAction)
        setupAdapter()

        // On touch-down with more than two messages, the list jumps toward the end without delay.
        // Returning false lets the EditText still handle the touch for focus and the keyboard.
        binding.etChatMessage.setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_DOWN && chatAdapter.messagesList.size > 2) {
                scrollToLastItem(false)
            }
            false
        }
    }

    override fun onViewModelReady() {
        super.onViewModelReady()

        // The observers are tied to viewLifecycleOwner, so they stop when the view is destroyed.
        viewModel.isCallIconVisible.observe(this.viewLifecycleOwner) { callIconVis ->
            setCallIconVisibility(callIconVis)
        }

        viewModel.changedTitle.observe(viewLifecycleOwner) {
            changedTitle()
        }

        viewModel.chatReplaceData.observe(viewLifecycleOwner) {
            chatAdapter.replace(it.messages)
        }

        viewModel.chatAddData.observe(viewLifecycleOwner) {
            chatAdapter.add(it.message, false)
        }
        viewModel.scrollToPosition.observe(viewLifecycleOwner) {
            scrollToLastItem(it)
        }

        // initValues runs after all observers are registered, so the updates it starts reach them.
        // A missing or null argument becomes an empty string.
        viewModel.initValues(arguments?.getString(EXTRA_PERSON_ONE_JABBER, "") ?: "",arguments?.getString(EXTRA_CHAT_MEMBER_NAME, "") ?: "")
    }

    private fun setupAdapter() {
        binding.rvChatList.setHasFixedSize(true)
        val layoutManager = LinearLayoutManager(context)
        // stackFromEnd fills the list from the bottom, so short conversations sit next to the
        // input field.
        layoutManager.stackFromEnd = true
        binding.rvChatList.layoutManager = layoutManager
        binding.rvChatList.addItemDecoration(JournalDecorator(dpToPx(4)))
        binding.rvChatList.itemAnimator = DefaultItemAnimator()
        binding.ivSendChatMessage.setOnClickListener(this)
        binding.ivSendChatMessage.animateClick()

        binding.rvChatList.adapter = chatAdapter
        viewModel.setNameIfPersistentChatRoom()
    }

    override fun onStop() {
        // The button belongs to the activity and outlives this screen, so it is hidden and its
        // listeners are cleared. callViewVisibility is left unchanged so onStart can restore it.
        callView?.visibility = View.GONE
        callView?.setOnClickListener(null)
        callView?.setOnLongClickListener(null)
        super.onStop()
    }

    override fun onStart() {
        super.onStart()
        // Reapplies the stored state, which reattaches the listeners if it is VISIBLE. setUpChat
        // runs on every start, not only the first.
        setCallIconVisibility(callViewVisibility == View.VISIBLE)
        viewModel.setUpChat()
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        super.onPrepareOptionsMenu(menu)
        // The lookup is retried only while callView is still null. Once the button is found, the
        // stored visibility is applied a single time.
        if (callView == null) {
            callView = requireActivity().findViewById(R.id.customAction)
            if (callView != null) {
                setCallIconVisibility(callViewVisibility == View.VISIBLE)
            }
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.ivSendChatMessage -> {
                viewModel.sendTextMessage(binding.etChatMessage.editableText.toString())
                // The field is cleared after the text is read, and the text is passed on as it is,
                // even when it is empty.
                binding.etChatMessage.setText("")
            }

            R.id.customAction -> viewModel.makeDefaultCall()
        }

    }

    override fun onLongClick(v: View): Boolean {
        if (v.id == R.id.customAction) {
            viewModel.numberSelector()
            // Returning true consumes the long press, so onClick does not also fire.
            return true
        }
        return false
    }

    private fun changedTitle() {
        redrawToolbar()
    }

    /**
     * The target is itemCount, one past the last index (five items scroll to 5). With
     * initialScroll true, the scroll is posted to run 10 ms later; with false or null it starts at
     * once.
     */
    private fun scrollToLastItem(initialScroll: Boolean?) {
        binding.rvChatList.adapter?.let {
            if (it.itemCount >= 0) {
                if (initialScroll == true) {
                    binding.rvChatList.postDelayed({
                        binding.rvChatList.smoothScrollToPosition(it.itemCount)
                    }, 10);
                } else {
                    binding.rvChatList.smoothScrollToPosition(it.itemCount)
                }
            }
        }
    }

    companion object {
        const val EXTRA_PERSON_ONE_JABBER = "person_one_jabber"
        const val EXTRA_CHAT_MEMBER_NAME = "chat_member_name"
        const val EXTRA_INVITEE_JABBER = "invitee_jabber"
        const val EXTRA_INVITEE_NAME = "invitee_name"

        @JvmStatic
        fun startChatFragment(viewModel: BaseViewModel, personOneJabber: String?, chatMemberName: String?) {
            val bundle = Bundle()
            bundle.putString(EXTRA_PERSON_ONE_JABBER, personOneJabber)
            bundle.putString(EXTRA_CHAT_MEMBER_NAME, chatMemberName)
            viewModel.navigate(FragmentNavigationData(fragmentClass = ChatFragment::class.java, arg = bundle))
        }
    }
}
