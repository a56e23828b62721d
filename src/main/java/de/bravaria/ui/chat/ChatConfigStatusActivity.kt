/*
 * Opens ChatStatusFragment as this activity's content. It copies the current presence message and
 * presence value from the intent into the fragment's arguments. The navigator is bound to the
 * fragment container before the first navigation, bound again on resume and unbound on pause. Back
 * presses go to the fragment's view model.
 */
package de.bravaria.ui.chat

import android.os.Bundle
import de.bravaria.R
import de.bravaria.core.mvvm.BaseDataBindingActivity
import de.bravaria.core.navigation.FragmentNavigationData
import de.bravaria.core.navigation.Navigator
import de.bravaria.databinding.ActivityChatConfigStatusBinding
import de.bravaria.utils.CallStateObserverDelegate
import org.koin.core.component.inject

class ChatConfigStatusActivity : BaseDataBindingActivity<ActivityChatConfigStatusBinding,
        ChatConfigViewModel>() {
    override val navigator: Navigator by inject<Navigator>()
    override val layoutId: Int = R.layout.activity_chat_config_status
    override val viewModelFactory: () -> ChatConfigViewModel = { ChatConfigViewModel() }

    override fun onInitView(binding: ActivityChatConfigStatusBinding, savedInstanceState: Bundle?) {
        super.onInitView(binding, savedInstanceState)

        navigator.bind(this, R.id.fragment_container)
        val bundle = Bundle()
        val statusMessage = intent.getStringExtra("current_presence_msg")
        // The presence is passed on as a Serializable unchanged. Its type is not checked here.
        val currentStatus = intent.getSerializableExtra("current_presence")
        bundle.putString("current_presence_msg", statusMessage)
        bundle.putSerializable("current_presence", currentStatus)
        navigator.navigate(
            FragmentNavigationData(ChatStatusFragment::class.java, addToBackStack = false, arg = bundle)
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        CallStateObserverDelegate(this)
    }
    override fun onResume() {
        super.onResume()
        navigator.bind(this, R.id.fragment_container)
    }

    override fun onPause() {
        super.onPause()
        navigator.unbind(this)
    }

    override fun onBackPressed() {
        // super.onBackPressed is never called. If no ChatStatusFragment is attached, or it has no
        // view model, back does nothing.
        supportFragmentManager.fragments.firstOrNull { it is ChatStatusFragment }?.let {
            (it as ChatStatusFragment).viewModel?.backButtonPressed()
        }
    }
}
