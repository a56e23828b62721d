/*
 * Shows a radio-list dialog for choosing a ringtone: one built-in entry with a null uri, followed
 * by the device ringtones listed by RingtoneManager. onCreateDialog builds the selection callback,
 * the adapter and the AlertDialogHelper, creates the dialog, then starts loadRingtones. When
 * loading succeeds, the adapter is filled, the stored ringtone is preselected and the list is kept
 * in ringtones. Tapping an item previews its sound through the single player in mediaPlayer. A
 * single choice stores the item's uri and name in UserDataRepository and reports the name to the
 * parent SettingsFragment. onDestroy releases the player and disposes the load subscription.
 */
package de.bravaria.ui.settings

import android.app.Dialog
import android.database.Cursor
import android.media.MediaPlayer
import android.media.RingtoneManager
import android.net.Uri
import android.os.Bundle

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment

import com.jalnotia.genericalertdialog.AlertDialogHelper
import com.jalnotia.genericalertdialog.AlertSelectionHandler
import com.jalnotia.genericalertdialog.DialogOwner
import com.jalnotia.genericalertdialog.alertdialogrecycler.RadioAlertRecyclerAdapter
import com.jalnotia.logging.LoggerFactory

import de.bravaria.R
import de.bravaria.shared.service.repository.UserDataRepository
import de.bravaria.shared.utils.extensions.defaultSubscribeBy
import de.bravaria.shared.utils.log.DefaultLogCategory

import io.reactivex.Single
import io.reactivex.disposables.Disposable

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class RingtonePickerDialog : DialogFragment(), KoinComponent, DialogOwner {

    private val userDataRepository: UserDataRepository by inject()
    private val log by lazy { LoggerFactory.defaultLogger.getLoggerKt(javaClass, DefaultLogCategory.UCI) }

    private lateinit var dialog: AlertDialog
    private var alertDialogHelper: AlertDialogHelper? = null
    private var adapter: RadioAlertRecyclerAdapter? = null
    /**
     * Stays null until loading succeeds, so both selection callbacks do nothing before then; its
     * order matches the adapter's items.
     */
    private var ringtones: List<Ringtone>? = null
    private var disposable: Disposable? = null
    private var mediaPlayer: MediaPlayer? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val callback = object : AlertSelectionHandler {

            override fun handleMultipleChoiceWasMade(ints: Array<Int?>) {
                super.handleMultipleChoiceWasMade(ints)
            }

            override fun handleDismissed() {
                dismiss()
            }

            override fun handleSingleChoiceWasMade(chosenSelection: Int) {
                ringtones?.let {
                    // chosenSelection indexes ringtones directly, which works because the
                    // adapter's names are mapped from this same list in the same order; the
                    // built-in entry stores a null uri.
                    userDataRepository.userRingtone = it[chosenSelection].uri
                    userDataRepository.userRingtoneName = it[chosenSelection].name
                    (parentFragment as SettingsFragment).notifyOfRingtoneUpdate(it[chosenSelection].name)
                }
            }

            override fun handleDoNotShowAgain(doNotShowAgain: Boolean) {
                super.handleDoNotShowAgain(doNotShowAgain)
            }

            override fun handleDoNotShowAgain(doNotShowAgain: Boolean, wasPositiveButton: Boolean) {
                super.handleDoNotShowAgain(doNotShowAgain, wasPositiveButton)
            }

            override fun handleEditTextAtConfirmation(text: String) {
                super.handleEditTextAtConfirmation(text)
            }

            override fun handleNegativePressed() {
                super.handleNegativePressed()
            }

            override fun handlePositiveGotPressed() {
                super.handlePositiveGotPressed()
            }

            override fun handleOnSelectionOfItem(selectedOption: Int, dialog: AlertDialog) {
                ringtones?.let {
                    // Only previews the sound; nothing is saved until a single choice is made.
                    provokeRingtoneSound(it[selectedOption].uri)
                }
            }
        }

        // The adapter and the helper share one callback, so taps and choices from either reach the
        // same handlers.
        adapter = RadioAlertRecyclerAdapter(callback, this)

        alertDialogHelper = AlertDialogHelper(
            requireContext(),
            callback,
            R.string.select_ringtone,
            true
        )
            .addListAdapter(adapter!!)

        // Must be assigned before returning, since the getDialog override reads this lateinit
        // field.
        dialog = alertDialogHelper!!.create()

        // Starts only after adapter and alertDialogHelper exist, because the success handler fills
        // them through safe calls.
        disposable = loadRingtones()

        return dialog
    }

    private fun loadRingtones() =
        Single.create<List<Ringtone>> { emitter ->
            val ringtoneList = mutableListOf<Ringtone>()

            // Built-in ringtone without uri, played from the app's raw resource
            ringtoneList.add(
                Ringtone(
                    name = "BRAVARIA",
                    uri = null
                )
            )

            val manager = RingtoneManager(activity).apply {
                setType(RingtoneManager.TYPE_RINGTONE)
            }

            val cursor: Cursor = manager.cursor
            // The cursor starts before the first row, so moveToNext visits every row, and its
            // position is the index getRingtoneUri expects.
            while (cursor.moveToNext()) {
                val title = cursor.getString(RingtoneManager.TITLE_COLUMN_INDEX)
                val uri: Uri = manager.getRingtoneUri(cursor.position)
                ringtoneList.add(
                    Ringtone(
                        name = title,
                        uri = uri.toString()
                    )
                )
            }

            // The list always holds at least the built-in entry at index 0.
            emitter.onSuccess(ringtoneList)
        }.defaultSubscribeBy(
            { log.error(it) { "onCreateView" } },
            { ringtoneList ->
                context?.let {
                    val currentRingtone = userDataRepository.userRingtone
                    // With a null stored ringtone, the built-in entry matches at 0; a stored uri
                    // missing from the list gives -1, which goes unchanged to setSelectedPosition
                    // and initializeScroll.
                    val selectedPosition = ringtoneList.indexOfFirst {
                        currentRingtone == it.uri
                    }
                    adapter?.setItems(ringtoneList.map { it.name }.toTypedArray())
                    adapter?.setSelectedPosition(selectedPosition)
                    adapter?.notifyDataSetChanged()
                    alertDialogHelper?.initializeScroll(selectedPosition)
                    // Set last, so choices are only accepted once the adapter shows the same
                    // items.
                    this.ringtones = ringtoneList
                }
            },
            { alertDialogHelper?.isLoading(it) })

    override fun onDestroy() {
        super.onDestroy()
        // Releases any preview still playing when the fragment goes away.
        mediaPlayer?.release()
        disposable?.dispose()
    }

    private fun provokeRingtoneSound(uriString: String?) {
        // Releasing the previous player first keeps only one preview playing at a time.
        mediaPlayer?.release()
        mediaPlayer = when {
            uriString == null -> {
                // MediaPlayer.create returns null if the sound cannot be prepared, which leaves
                // mediaPlayer null and plays nothing.
                MediaPlayer.create(requireContext(), R.raw.ring)?.apply {
                    setOnCompletionListener { release() }
                    start()
                }
            }
            else -> {
                val ringtoneUri = Uri.parse(uriString)
                MediaPlayer.create(requireContext(), ringtoneUri)?.apply {
                    setOnCompletionListener { release() }
                    start()
                }
            }
        }
    }

    override fun dismissDialog() {
        dismiss()
    }

    /**
     * Returns the AlertDialog built in onCreateDialog as a non-null type, for DialogOwner.
     */
    override fun getDialog(): AlertDialog {
        return dialog
    }

    /**
     * A null uri marks the built-in sound, played from R.raw.ring.
     */
    inner class Ringtone(val name: String, val uri: String?)
}
