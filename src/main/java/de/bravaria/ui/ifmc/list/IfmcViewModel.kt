/*
 * Holds the state for a list screen of phone configurations fetched through IfmcManager. Loaded
 * phones are wrapped in IfmcPhoneContainer rows, sorted by id and published through ifmcPhones.
 * One-shot events tell the view when to show the placeholder, refresh a single row or ask for
 * delete confirmation. Switch toggles send an update and set the row's local state only once the
 * request ends, while row clicks and the add action both open IfmcDetailFragment.
 */
package de.bravaria.ui.ifmc.list

import android.os.Bundle
import androidx.lifecycle.MutableLiveData
import de.bravaria.R
import de.bravaria.core.mvvm.BaseViewModel
import de.bravaria.core.navigation.FragmentNavigationData
import de.bravaria.observable.SingleLiveEvent
import de.bravaria.shared.api.ifmc.IfmcManager
import de.bravaria.shared.api.ifmc.model.IfmcPhone
import de.bravaria.shared.api.ifmc.model.IfmcPhoneContainer
import de.bravaria.shared.utils.extensions.defaultSubscribeBy
import de.bravaria.ui.ifmc.detail.IfmcDetailFragment
import de.bravaria.utils.strings
import io.reactivex.disposables.CompositeDisposable

class IfmcViewModel(private val ifmcManager: IfmcManager) : BaseViewModel() {

    // Created lazily on first access
    var ifmcPhones: MutableLiveData<List<IfmcPhoneContainer>>? = null
        get() {
            // The getter creates the LiveData on first read, so assigning null only means the next
            // read makes a new, empty one.
            if (field == null) {
                field = MutableLiveData()
            }
            return field
        }

    /**
     * Kept apart from disposables so that onFinish and onDeleteConfirmedClicked can drop pending
     * switch updates without cancelling list loads or deletes.
     */
    private val setPhoneActiveDisposable = CompositeDisposable()

    val showPlaceHolder = SingleLiveEvent<Boolean>()
    val forceListUpdateByPosition = SingleLiveEvent<Int>()
    val showConfirmDeletionAlert = SingleLiveEvent<IfmcPhone>()

    fun onNewDataFromReceiver(list: ArrayList<IfmcPhone>) {
        // Rows are ordered by ascending id, so phones with ids 7, 2 and 5 appear as 2, 5, 7; an
        // empty list shows the placeholder.
        ifmcPhones?.value = list.map { ifmcPhone -> IfmcPhoneContainer(ifmcPhone) }
            .sortedBy { it.ifmcPhone.id }
            .toMutableList()
        showPlaceHolder.call(list.isEmpty())
    }

    fun loadIfmcPhones() {
        // A successful load replaces every row with fresh containers, discarding any per-row
        // switch state held in the old ones.
        disposables.add(
            ifmcManager.getIfmcPhones().defaultSubscribeBy(
                onError = {
                    log.error(it) { "" }
                    showSnackbarError(strings[R.string.ifmc_error_list])
                },
                onSuccess = { resultList ->
                    log.debug { "iFMC: List of iFMC phone configurations $resultList" }
                    ifmcPhones?.value = resultList.map { ifmcPhones -> IfmcPhoneContainer(ifmcPhones) }
                        .sortedBy { it.ifmcPhone.id }
                        .toMutableList()
                    showPlaceHolder.call(resultList.isEmpty())
                },
                requestRunningCallback = { isLoading ->
                    showLoading?.value = isLoading
                }
            )
        )
    }

    fun onItemClicked(item: IfmcPhoneContainer) {
        val bundle = Bundle().apply {
            // Only clicks pass a phone; onAddIfmcNumberClicked opens the same screen without a
            // bundle.
            putParcelable("ARGUMENT_IFMC_PHONE", item.ifmcPhone)
        }
        navigate(
            FragmentNavigationData(
                fragmentClass = IfmcDetailFragment::class.java,
                addToBackStack = true,
                arg = bundle
            )
        )
    }

    fun onSwitchClicked(item: IfmcPhoneContainer, isChecked: Boolean) {
        // The request carries a copy with the new active value; the item itself changes only in
        // onComplete or revertSwitchChange. The row is found again by id because its position may
        // have shifted.
        setPhoneActiveDisposable.add(
            ifmcManager.updateIfmcPhone(item.ifmcPhone.copy(active = isChecked))
                .defaultSubscribeBy(
                    onError = {
                        log.error(it) { "" }
                        it.localizedMessage?.let { message -> showSnackbarError(message) }
                        revertSwitchChange(item, isChecked)
                    },
                    onComplete = {
                        log.debug { "iFMC: updating an iFMC phone configuration: ${item.ifmcPhone}" }
                        item.ifmcPhone.active = isChecked
                        item.isSwitchEnabled = true
                        // Rebinding the row re-enables its switch.
                        ifmcPhones?.value?.indexOfFirst { it.ifmcPhone.id == item.ifmcPhone.id }?.takeIf { it >= 0 }?.let { forceListUpdateByPosition.call(it) }
                    }
                )
        )
    }

    private fun revertSwitchChange(item: IfmcPhoneContainer, isChecked: Boolean) {
        // Assumes the state before the toggle was the opposite of isChecked, and re-enables the
        // switch so the user can try again.
        item.ifmcPhone.active = !isChecked
        item.isSwitchEnabled = true
        val itemIndex = ifmcPhones?.value?.indexOfFirst { container ->
            container.ifmcPhone.id == item.ifmcPhone.id
        }
        forceListUpdateByPosition.call(itemIndex)
    }

    fun onDeleteClicked(item: IfmcPhoneContainer) {
        showConfirmDeletionAlert.call(item.ifmcPhone)
    }

    override fun onFinish() {
        // Clearing first cancels any switch update still in flight, so its callbacks cannot touch
        // rows after the screen ends.
        setPhoneActiveDisposable.clear()
        super.onFinish()
    }

    fun onDeleteConfirmedClicked(item: IfmcPhone) {
        // Pending switch updates are dropped so their callbacks cannot refresh a row that is about
        // to be removed.
        setPhoneActiveDisposable.clear()

        // On success, every row with the deleted id is removed; deleting the only row leaves an
        // empty list and shows the placeholder.
        disposables.add(
            ifmcManager.deleteIfmcPhone(item.id).defaultSubscribeBy(
                onError = {
                    log.error(it) { "" }
                    it.localizedMessage?.let { message -> showSnackbarError(message) }
                },
                onComplete = {
                    log.debug { "iFMC: deleting an iFMC phone configuration. Phone: ${item.id}" }
                    ifmcPhones?.value = ifmcPhones?.value?.filter { ifmcPhoneContainer ->
                        ifmcPhoneContainer.ifmcPhone.id != item.id
                    }
                    showPlaceHolder.call(ifmcPhones?.value?.isEmpty())
                },
                requestRunningCallback = { isLoading ->
                    showLoading?.value = isLoading
                }
            )
        )

    }

    fun onAddIfmcNumberClicked() {
        navigate(FragmentNavigationData(fragmentClass = IfmcDetailFragment::class.java, addToBackStack = true))
    }
}
