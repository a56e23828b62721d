/*
 * Represents a received fax in the journal and downloads its file on request. The download runs on
 * a background thread, then hands the file to the parent for opening or shows an error toast. The
 * faxFile field carries the downloaded file from the background callable to the success callback.
 */
package de.bravaria.ui.journal.events

import de.bravaria.R
import de.bravaria.core.info.ToastInformationData
import de.bravaria.integration.uci.java.v30.messages.requests.UciFaxListRequests
import de.bravaria.integration.uci.java.v30.types.FaxListEntry
import de.bravaria.integration.uci.java.v30.types.FunctionKey
import de.bravaria.service.Transformers
import de.bravaria.service.repository.UciRepository
import de.bravaria.ui.journal.JournalViewModel
import de.bravaria.utils.log.FileLogger
import de.bravaria.utils.extensions.getName
import de.bravaria.utils.strings
import io.reactivex.Completable
import java.io.File
import timber.log.Timber

class JournalFaxEventViewModel(faxListEntry: FaxListEntry, functionKey: FunctionKey?,
                                             parent: JournalViewModel, isUnread: Boolean)
    : JournalItemViewModel(faxListEntry.id, faxListEntry.receptionTime, parent,
        faxListEntry.name, faxListEntry.callerJabberId, functionKey,
        faxListEntry.calledNumber, faxListEntry.callerNumber, groupId = faxListEntry.groupId,
        isUnread = isUnread) {
    override val layoutId: Int = R.layout.item_journal_fax

    /**
     * Holds the download result because Completable emits no value. It is written by the callable
     * and read in the completion callback.
     */
    private var faxFile: File? = null

    fun loadFax() {
        // Shown before the request is queued, so the user gets feedback while the download runs.
        parent.showInformation(ToastInformationData(strings[R.string.downloading_fax]))

        // Looked up from the Koin root scope each time loadFax is called, not passed in through
        // the constructor.
        val repository: UciRepository = getKoin().scopeRegistry.rootScope
            .get(UciRepository::class, null, null)
        // Added to disposables, so disposing them drops the pending callbacks for this download.
        disposables.add(Completable.fromCallable {
            Timber.v("Execute UciRequest on Thread: %s", Thread.currentThread().toString())
            val uciFaxListRequests: UciFaxListRequests = repository.getRequestsWithInit(UciFaxListRequests::class.java)
            FileLogger.logUciCallRequest("loadFax", "id= [%s]", id)
            faxFile = uciFaxListRequests.getFaxFile(id)
            Timber.d("run: " + faxFile?.absolutePath)
        }.compose(Transformers.completableRunOnBackgroundThread()).subscribe({
            // Copied to a local because a mutable property cannot be smart-cast after the null
            // check.
            val file = faxFile
            if (file == null) {
                Timber.e("Fax file is null")
                parent.showInformation(ToastInformationData("Error downloading fax"))
            } else {
                parent.openPdfFile(file)
            }
        }) { throwable ->
            Timber.e(throwable)
            // Errors from repository initialisation or getFaxFile end here and show the same toast
            // as a null file.
            parent.showInformation(ToastInformationData("Error downloading fax"))
        })
    }
}
