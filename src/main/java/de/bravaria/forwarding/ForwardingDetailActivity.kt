/*
 * Shows and edits one call-forwarding setting passed in through the intent, and writes every
 * change back through the UCI repository. onCreate reads the setting, and initViews fills the
 * number field, the destination radio buttons, the mailbox spinner and, for timeout settings only,
 * a delay spinner. Each user change mutates the shared setting object and then calls
 * saveSettingToUci. That method works out the destination from the chosen type and queues the
 * request on a single background executor, which onDestroy shuts down. The setting must be
 * assigned before any view is initialised, because every listener reads it.
 */
package de.bravaria.forwarding

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.Toolbar
import de.bravaria.R
import de.bravaria.core.mvvm.BaseActivity
import de.bravaria.integration.uci.java.v30.exceptions.UciException
import de.bravaria.integration.uci.java.v30.messages.requests.UciRedirectRequests
import de.bravaria.integration.uci.java.v30.types.Mailbox
import de.bravaria.integration.uci.java.v30.types.RedirectSetting
import de.bravaria.integration.uci.java.v30.values.RedirectSettingDestinationType
import de.bravaria.integration.uci.java.v30.values.RedirectSettingType
import de.bravaria.service.repository.UciRepository
import de.bravaria.utils.customViews.SpinnerItem
import de.bravaria.utils.customViews.init
import de.bravaria.utils.log.FileLogger
import org.koin.android.ext.android.inject
import timber.log.Timber
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

class ForwardingDetailActivity : BaseActivity() {
    private val uciRepository: UciRepository by inject()

    /**
     * Assigned in onCreate only when the intent extra is a RedirectSetting; otherwise the activity
     * finishes without initialising views, so nothing reads it.
     */
    private lateinit var setting: RedirectSetting

    /**
     * After shutdown in onDestroy, saves already queued still run, but any new execute call is
     * rejected.
     */
    private val saveExecutor: ExecutorService = Executors.newSingleThreadExecutor()

    override fun onDestroy() {
        saveExecutor.shutdown()
        super.onDestroy()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_forwarding_detail)

        // The safe cast yields null both when the extra is missing and when it has another type,
        // and both cases lead to finish.
        val setting = intent?.getSerializableExtra(ARGUMENT_SETTING) as? RedirectSetting

        if (setting != null) {
            this.setting = setting
            initViews()

            setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
            title = getString(R.string.forwarding_detail_view_title, this.setting.calledNumber)
        } else {
            // Normally this shouldn't ever happen
            finish()
        }
    }

    private fun initViews() {
        val targetPhoneNumber = findViewById<EditText>(R.id.forwarding_target_phone_number)

        findViewById<TextView>(R.id.forwarding_number).text = setting.calledNumber
        // Filled before the text watcher is attached, so the initial value does not trigger a
        // save.
        targetPhoneNumber.setText(setting.lastDestinationNumber)
        setDisabledStates(setting.destinationType == RedirectSettingDestinationType.PHONENUMBER)

        // Used as an expression so that an unknown destination type fails
        when (setting.destinationType) {
            RedirectSettingDestinationType.PHONENUMBER -> {
                findViewById<RadioButton>(R.id.forwarding_target_phone_number_header_radio_button).isChecked =
                    true
            }
            RedirectSettingDestinationType.VOICEMAIL -> {
                findViewById<RadioButton>(R.id.forwarding_mailbox_header_radio_button).isChecked =
                    true
            }
        }.let { }

        targetPhoneNumber.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                s?.let {
                    setting.lastDestinationNumber = it.toString()
                    saveSettingToUci()
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

        })

        // Attached only after the initial radio button is checked, so loading the screen does not
        // call setDestinationType or send a request.
        setRadioButtonListenersEnabled(true)

        val items = setting.mailboxes.map {
            SpinnerItem(it.name, it)
        }
        // indexOfFirst gives -1 when no mailbox id matches, for example with a blank stored id,
        // and coerceAtLeast(0) then falls back to the first mailbox.
        val mailboxInitiallySelectedIndex = items
            .indexOfFirst {
                it.value.id == setting.lastDestinationMailbox
            }
            .coerceAtLeast(0)
        val mailboxSpinner = findViewById<Spinner>(R.id.forwarding_mailbox)
        mailboxSpinner.init(items) {
            setting.lastDestinationMailbox = it.value.id
            saveSettingToUci()
        }

        // Skipped for an empty list, where index 0 does not exist.
        if (items.isNotEmpty()) {
            findViewById<Spinner>(R.id.forwarding_mailbox).setSelection(mailboxInitiallySelectedIndex)
        }

        if (setting.type == RedirectSettingType.TIMEOUT) {
            initViewsForTimeout()
        }
    }

    /**
     * Both listeners ignore isChecked, so a button firing on uncheck as well as check still sets
     * its own type.
     */
    private fun setRadioButtonListenersEnabled(enabled: Boolean) {
        if (enabled) {
            findViewById<RadioButton>(R.id.forwarding_target_phone_number_header_radio_button).setOnCheckedChangeListener(
                object : CompoundButton.OnCheckedChangeListener {
                    override fun onCheckedChanged(button: CompoundButton?, isChecked: Boolean) {
                        setDestinationType(RedirectSettingDestinationType.PHONENUMBER)
                    }
                })

            findViewById<RadioButton>(R.id.forwarding_mailbox_header_radio_button).setOnCheckedChangeListener(
                object : CompoundButton.OnCheckedChangeListener {
                    override fun onCheckedChanged(button: CompoundButton?, isChecked: Boolean) {
                        setDestinationType(RedirectSettingDestinationType.VOICEMAIL)
                    }
                })
        } else {
            findViewById<RadioButton>(R.id.forwarding_target_phone_number_header_radio_button).setOnCheckedChangeListener(
                null
            )
            findViewById<RadioButton>(R.id.forwarding_mailbox_header_radio_button).setOnCheckedChangeListener(
                null
            )
        }
    }

    /**
     * Listeners are detached while both buttons are set in code; otherwise each isChecked change
     * would call back into this method. The failure branch of saveSettingToUci also changes the
     * buttons while they are detached.
     */
    private fun setDestinationType(type: RedirectSettingDestinationType) {
        val shouldSetPhoneNumber = type == RedirectSettingDestinationType.PHONENUMBER
        setDisabledStates(shouldSetPhoneNumber)

        setRadioButtonListenersEnabled(false)
        setting.destinationType = type
        saveSettingToUci()

        findViewById<RadioButton>(R.id.forwarding_mailbox_header_radio_button).isChecked =
            !shouldSetPhoneNumber
        findViewById<RadioButton>(R.id.forwarding_target_phone_number_header_radio_button).isChecked =
            shouldSetPhoneNumber

        setRadioButtonListenersEnabled(true)
    }

    /**
     * For example, true enables the phone field at full opacity and disables the mailbox spinner
     * at 0.3 alpha; false does the reverse.
     */
    fun setDisabledStates(phoneNumberSelected: Boolean) {
        val spinner = findViewById<Spinner>(R.id.forwarding_mailbox)
        spinner.isEnabled = !phoneNumberSelected
        findViewById<EditText>(R.id.forwarding_target_phone_number).isEnabled =
            phoneNumberSelected

        // Dim the inactive input
        spinner.alpha = if (phoneNumberSelected) 0.3F else 1.0F
        findViewById<EditText>(R.id.forwarding_target_phone_number).alpha =
            if (phoneNumberSelected) 1.0F else 0.3F
    }

    private fun initViewsForTimeout() {
        val delayOptions = listOf(
            SpinnerItem("5", 5),
            SpinnerItem("10", 10),
            SpinnerItem("15", 15),
            SpinnerItem("20", 20),
            SpinnerItem("25", 25),
            SpinnerItem("30", 30),
            SpinnerItem("45", 45),
            SpinnerItem("60", 60),
            SpinnerItem("90", 90),
            SpinnerItem("120", 120)
        )

        // Picks the largest option not above the stored timeout: 40 selects "30" at index 5, 200
        // selects "120" at index 9, and 3 gives -1, which is coerced to index 0 ("5").
        val delayInitiallySelectedIndex = delayOptions
            .indexOfLast {
            it.value <= setting.timeout
        }
            .coerceIn(0, delayOptions.lastIndex)

        findViewById<Spinner>(R.id.forwarding_delay).init(delayOptions) {
            this.setting.timeout = it.value
            this.saveSettingToUci()
        }.setSelection(delayInitiallySelectedIndex)

        // The delay row becomes visible only for TIMEOUT settings.
        findViewById<LinearLayout>(R.id.forwarding_delay_wrapper).visibility = View.VISIBLE
    }

    /**
     * Resolves setting.destination from the current type before sending. For example, with
     * VOICEMAIL, a blank stored mailbox and mailboxes [A, B], the destination becomes A's id. With
     * no mailboxes, a toast is shown, the radio buttons are switched back to phone number, and no
     * request is queued.
     */
    private fun saveSettingToUci() {
        if (setting.destinationType == RedirectSettingDestinationType.PHONENUMBER) {
            setting.destination = setting.lastDestinationNumber
        } else {
            setting.destination = when {
                // If the mailbox was saved before, set it
                setting.lastDestinationMailbox.isNotBlank() -> setting.lastDestinationMailbox
                // If not, select the first one, but if there is none, something has obviously gone wrong. So do nothing!
                setting.mailboxes.isNotEmpty() -> setting.mailboxes[0].id
                else -> {
                    Toast.makeText(this, R.string.forwart_failed, Toast.LENGTH_LONG).show()
                    // We have to go back to the previous state (before the user clicked the radio button)
                    findViewById<RadioButton>(R.id.forwarding_target_phone_number_header_radio_button).isChecked =
                        true
                    findViewById<RadioButton>(R.id.forwarding_mailbox_header_radio_button).isChecked =
                        false
                    return
                }
            }
        }

        // The UCI request runs off the main thread. Saves run one after another on a single
        // background thread, so the requests from quick successive edits keep their order.
        saveExecutor.execute(Runnable {
            // Runs on the worker thread; only UciException is caught here.
            try {
                FileLogger.logUciRequest(
                    UciRedirectRequests::class.java,
                    "setRedirectSetting",
                    "settings = [%s]",
                    setting
                )
                uciRepository.getRequests(UciRedirectRequests::class.java)
                    .setRedirectSetting(setting)
            } catch (e: UciException) {
                showSnackbarError(R.string.forwarding_error)
                Timber.w(e, "UCIException occurred when saving settings")
            }


        })
    }

    companion object {
        const val TAG = "ForwardingDetailActivity"
        /**
         * Intent extra key under which callers must pass the serializable RedirectSetting that
         * onCreate reads.
         */
        const val ARGUMENT_SETTING = "setting"
    }
}
