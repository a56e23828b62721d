/*
 * Represents one fax entry in the journal list: fields are copied from the fax entry into the base
 * item, the icon and type text come from its result type, and tapping the primary action downloads
 * the fax and opens it as a PDF. The download runs through a UCI fax request composed onto a
 * background-thread transformer and stores the file in a field. The completion callback reads that
 * field back to choose between opening the file and showing an error toast.
 */
package de.bravaria.ui.journal.viewmodel.journal

import de.bravaria.R
import de.bravaria.core.info.ToastInformationData
import de.bravaria.integration.uci.java.v30.messages.requests.UciFaxListRequests
import de.bravaria.integration.uci.java.v30.types.FaxListEntry
import de.bravaria.integration.uci.java.v30.types.FunctionKey
import de.bravaria.service.Transformers
import de.bravaria.shared.service.model.JournalEntryType
import de.bravaria.shared.service.repository.UciRepository
import de.bravaria.ui.journal.JournalParentViewModel
import de.bravaria.ui.journal.viewmodel.base.JournalBaseItemViewModel
import de.bravaria.utils.extensions.name
import de.bravaria.utils.extensions.numberDetail
import de.bravaria.utils.extensions.resultType
import de.bravaria.utils.strings

import io.reactivex.Single

import java.io.File

class JournalBaseFaxEventViewModel(
    private val faxListEntry: FaxListEntry,
    functionKey: FunctionKey?,
    parent: JournalParentViewModel,
    isUnread: Boolean,
) : JournalBaseItemViewModel(
    id = faxListEntry.id,
    timestamp = faxListEntry.receptionTime,
    parent,
    name = faxListEntry.name,
    jabberId = faxListEntry.callerJabberId,
    functionKey = functionKey,
    phoneNumber = faxListEntry.calledNumber,
    groupId = faxListEntry.groupId,
    isUnread = isUnread,
    journalEntryType = JournalEntryType.FAX
) {

    /**
     * Evaluated once at construction, so both reflect the result type the entry had when this item
     * was built.
     */
    override val journalIcon: Int? = faxListEntry.resultType.drawableRes
    override val entryTypeText: String? = strings[faxListEntry.resultType.stringRes]
    override val primaryIcon: Int = R.drawable.ic_fax
    override val isPrimaryActionVisible: Boolean = true

    /**
     * Written inside the download callable and read in the completion callback; it keeps the last
     * downloaded file between taps.
     */
    private var faxFile: File? = null

    /**
     * Starts with the number detail only when it is non-null, so the list may be empty before the
     * group step.
     */
    override fun getEntryDetails(): Single<List<String>> {
        val result = mutableListOf<String>()

        faxListEntry.numberDetail?.let {
            result.add(it)
        }
        return addFormattedGroupIfPresent(result)
    }

    override fun onClickPrimaryAction() {
        loadFax()
    }

    override fun onLongClickPrimaryAction() {}

    private fun loadFax() {
        parent.showInformation(
            ToastInformationData(
                strings[R.string.downloading_fax]
            )
        )
        val uciRepository = this@JournalBaseFaxEventViewModel.getKoin().get<UciRepository>()
        // Nothing runs until subscribe; ignoreElement drops the Unit result, so only completion or
        // failure reaches the callbacks.
        disposables.add(Single.fromCallable {
            uciRepository.log.trace { "Execute UciRequest on Thread: ${Thread.currentThread()}" }
            val requests = uciRepository.getRequestsWithInit(UciFaxListRequests::class.java)
            faxFile = requests.getFaxFile(this@JournalBaseFaxEventViewModel.id)
            log.debug { "run: ${faxFile?.absolutePath}" }
        }
            .ignoreElement()
            .compose(Transformers.completableRunOnBackgroundThread())
            .subscribe(
                {
                    // Copying the var into a local lets the null check smart-cast it.
                    val faxFile = faxFile
                    if (faxFile == null) {
                        log.error { "Fax file is null" }
                        parent.showInformation(ToastInformationData("Error downloading fax"))
                    } else {
                        parent.openPdfFile(faxFile)
                    }
                },
                {
                    log.error(it) { "" }
                    parent.showInformation(ToastInformationData("Error downloading fax"))
                }
            ))
    }
}
