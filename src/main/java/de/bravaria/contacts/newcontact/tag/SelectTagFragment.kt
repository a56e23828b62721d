/*
 * Shows a dialog listing the contact tags loaded from ContactsManager and opens
 * CreateNewContactFragment for the tag the user picks. onCreateDialog builds the AlertDialog
 * through AlertDialogHelper with an adapter and a selection handler, then starts the load. Loaded
 * tags fill shownTags and the adapter, and a tap is mapped back to a tag by its row index.
 * Subclasses can swap the adapter, the reaction to a selection and the handling of loaded tags.
 */
package de.bravaria.contacts.newcontact.tag

import android.app.Dialog
import android.os.Bundle

import androidx.annotation.DrawableRes
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity

import com.jalnotia.genericalertdialog.AlertDialogHelper
import com.jalnotia.genericalertdialog.AlertSelectionHandler
import com.jalnotia.genericalertdialog.DialogOwner
import com.jalnotia.genericalertdialog.alertdialogrecycler.ActionRecyclerAdapter
import com.jalnotia.genericalertdialog.alertdialogrecycler.AlertDialogRecyclerAdapter
import com.jalnotia.logging.LoggerFactory

import de.bravaria.R
import de.bravaria.contacts.newcontact.CreateNewContactFragment
import de.bravaria.shared.api.SetUrlFailedException
import de.bravaria.shared.api.contacts.ContactsManager
import de.bravaria.shared.api.contacts.model.Tag
import de.bravaria.shared.models.newcontact.TagContainer
import de.bravaria.shared.utils.apierror.NoInternetConnectionException
import de.bravaria.shared.utils.extensions.defaultSubscribeBy
import de.bravaria.utils.views.extensions.getTagName
import de.bravaria.utils.views.extensions.snack

import io.reactivex.disposables.Disposable

import org.koin.android.ext.android.inject

open class SelectTagFragment : DialogFragment(), DialogOwner {

  /**
   * Row positions in the adapter match indices here because both are built from the same filtered
   * list; it stays uninitialized until the first load finishes.
   */
  protected lateinit var shownTags: List<Tag>
  protected lateinit var adapter: AlertDialogRecyclerAdapter<*>

  private val contactsManager by inject<ContactsManager>()
  private lateinit var helper: AlertDialogHelper

  private val log by lazy { LoggerFactory.getLoggerKt(LoggerFactory.defaultLogger, this::class.java) }
  private lateinit var dialog: AlertDialog
  private var loadTagDisposable: Disposable? = null

  override fun onDestroy() {
    super.onDestroy()
    // Disposing stops a pending load from calling back into the adapter or dialog after the
    // fragment is gone.
    loadTagDisposable?.dispose()
  }

  override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
    // The dialog and helper must exist before loadTags runs, because the loading callback uses
    // helper and the failure path uses the dialog window.
    dialog = makeDialog()
    loadTags()
    return dialog
  }

  private fun makeDialog(): AlertDialog {
    val selectionHandler = getCallbackHandler()
    adapter = getAdapter(selectionHandler)
    helper = AlertDialogHelper(requireContext(), selectionHandler, R.string.folder_selection, true)
      .addListAdapter(adapter)
    return helper.create()
  }

  private fun getCallbackHandler(): AlertSelectionHandler {
    return object : AlertSelectionHandler {
      override fun handleSingleChoiceWasMade(chosenSelection: Int) {
        if (::shownTags.isInitialized) {
          // Taps before the first load are ignored. For example, if the server returns three tags
          // with the users folder second, row 1 maps to the third tag.
          onTagSelected(shownTags[chosenSelection])
        }
      }
    }
  }

  open fun getAdapter(callbackHandler: AlertSelectionHandler): AlertDialogRecyclerAdapter<*> =
    ActionRecyclerAdapter(callbackHandler, this)

  open fun onTagSelected(tag: Tag) {
    activity?.supportFragmentManager?.beginTransaction()
      ?.replace(R.id.fragment_container, CreateNewContactFragment.newInstance(TagContainer.fromTag(tag)))
      ?.addToBackStack("stack")
      ?.commit()
  }

  private fun loadTags() {
    // A retry from the snackbar disposes the previous subscription so only one load is active.
    loadTagDisposable?.dispose()
    loadTagDisposable =
      contactsManager.getTags()
        .defaultSubscribeBy(onError = {
          // A failed load still shows the list as empty, then reports the failure.
          onTagsLoaded(emptyList())
          onTagLoadingFailed(it)
        }, onSuccess = ::onTagsLoaded, requestRunningCallback = {
          helper.isLoading(it)
        })
  }

  open fun onTagsLoaded(tags: List<Tag>) {
    // The users folder is not offered for selection
    shownTags = tags.filter { it.alias != USERS_TAG_ALIAS }
    adapter.run {
      // Tags without a name show as an empty row rather than being dropped, which keeps rows
      // aligned with shownTags.
      setItems(shownTags.map { it.getTagName().orEmpty() }.toTypedArray())
      // Only ActionRecyclerAdapter takes icons, so an adapter supplied by a subclass gets names
      // only.
      if (this is ActionRecyclerAdapter) {
        setOptionImages(shownTags.map { getDrawableForTag(it) }.toTypedArray())
      }
      notifyDataSetChanged()
    }
  }

  private fun onTagLoadingFailed(throwable: Throwable) {
    when (throwable) {
      // The fragment has no view of its own; the snackbar goes into its dialog.
      is SetUrlFailedException -> dialog.window!!.decorView.snack(R.string.server_connection_failed)
      is NoInternetConnectionException ->
        dialog.window!!.decorView.snack(R.string.no_internet, action = { loadTags() })
      else -> {
        // Any other error closes the dialog; allowing state loss lets this run even after the
        // activity has saved its state.
        log.error(throwable) { "onTagLoadingFailed" }
        dismissAllowingStateLoss()
      }
    }
  }

  @DrawableRes
  protected fun getDrawableForTag(tag: Tag): Int {
    // Any alias not listed here, including custom folders, gets the workspace icon.
    return when (tag.alias) {
      PUBLIC_TAG_ALIAS -> R.drawable.baseline_public_24
      LOCAL_CONTACTS_TAG_ALIAS -> R.drawable.icon_lokal_contacts
      PRIVATE_TAG_ALIAS -> R.drawable.icon_material_lock
      else -> R.drawable.icon_workspace_kontakte
    }
  }

  companion object {
    const val LOCAL_CONTACTS_TAG_ALIAS = "Local contacts"
    const val PUBLIC_TAG_ALIAS = "de.vertico.bravaria.addressbook.folder.all"
    const val PRIVATE_TAG_ALIAS = "de.vertico.bravaria.addressbook.folder.private"
    const val USERS_TAG_ALIAS = "de.vertico.bravaria.addressbook.folder.users"

    fun show(fragmentActivity: FragmentActivity) {
      val fragmentManager = fragmentActivity.supportFragmentManager
      // The canonical class name serves as the fragment tag in the manager.
      SelectTagFragment().show(fragmentManager, SelectTagFragment::class.java.canonicalName)
    }
  }


  override fun dismissDialog() {
    dismissAllowingStateLoss()
  }

  /**
   * Reading this before onCreateDialog has run throws, because dialog is lateinit.
   */
  override fun getDialog(): AlertDialog = dialog
}
