/*
 * Shows the user's IFMC phones in a list, loads them through IfmcManager, and lets the user add,
 * edit, delete or switch each one on and off. Every full refresh replaces adapter.items: the
 * initial load, an "ifmc_changed" local broadcast, or a reload after a new phone is created. The
 * setter sorts the items by id and redraws them, and checkVisibilities then chooses between the
 * empty hint and the list. Requests are held in CompositeDisposables that onStop clears. A load
 * still running at that point is restarted in onStart. Each row's switch emits into its
 * container's PublishSubject, and switchMapCompletable runs only the newest update for that row.
 */
package de.bravaria.ifmc

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.floatingactionbutton.FloatingActionButton

import de.bravaria.R
import de.bravaria.api.ifmc.IfmcManager
import de.bravaria.api.ifmc.model.IfmcPhone
import de.bravaria.core.mvvm.BaseFragment
import de.bravaria.databinding.FragmentIfmcBinding
import de.bravaria.ui.toolbar.ToolbarAction
import de.bravaria.ui.toolbar.ToolbarConfig
import de.bravaria.utils.strings
import de.bravaria.utils.extensions.defaultSubscribeBy
import de.bravaria.utils.extensions.plusAssign
import de.bravaria.utils.extensions.setupAutoHide
import de.bravaria.utils.extensions.uiThread

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.PublishSubject

import org.koin.android.ext.android.inject

import timber.log.Timber

class IfmcFragment : BaseFragment<FragmentIfmcBinding, IfmcViewModel>() {
    override val layoutId = R.layout.fragment_ifmc
    override val viewModelFactory: () -> IfmcViewModel

    init {
        viewModelFactory = { IfmcViewModel() }
    }


    override fun getToolbarConfig(): ToolbarConfig? =

        ToolbarConfig.Builder().apply {
            setToolbarTitle(strings[R.string.ifmc])
            setToolbarAction(ToolbarAction.MENU)
        }.build()


    lateinit var progressBar: ProgressBar
    lateinit var ifmcHint: TextView
    lateinit var recyclerView: RecyclerView
    lateinit var fab: FloatingActionButton
    lateinit var adapter: IfmcAdapter

    /**
     * This receiver is registered only between onStart and onStop. It replaces the whole list with
     * the "ifmc_phones" extra and does not merge it with what is shown.
     */
    private val ifmcUpdateReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val ifmcPhones = intent.getParcelableArrayListExtra<IfmcPhone>("ifmc_phones")
            adapter.items = ifmcPhones.map { IfmcPhoneContainer(it) }.toMutableList()
            checkVisibilities()
        }
    }

    private val ifmcManager: IfmcManager by inject()
    private val compositeDisposable = CompositeDisposable()
    private val setPhoneActiveDisposable = CompositeDisposable()
    /**
     * This is true from the start of loadIfmcPhones until either callback runs. onStop copies it
     * into reloadPhonesOnStart because clearing the disposable drops the pending result.
     */
    private var isLoadingPhones = false
    private var reloadPhonesOnStart = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_ifmc, container, false)

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        progressBar = view.findViewById(R.id.pb_ifmc)
        ifmcHint = view.findViewById(R.id.tvIfmcHint)
        recyclerView = view.findViewById(R.id.rv_ifmc)
        fab = view.findViewById(R.id.fab_add_ifmc)

        adapter = IfmcAdapter(LayoutInflater.from(requireContext()))
        recyclerView.layoutManager = LinearLayoutManager(requireContext())
        recyclerView.adapter = adapter

        // The adapter must already be attached, because onSuccess writes adapter.items.
        loadIfmcPhones()
        fab.setupAutoHide(recyclerView)

        fab.setOnClickListener { _ ->
            IfmcDetailActivity.show(this)
        }
    }


    override fun onStop() {
        super.onStop()
        // The flag is read before the clear. Once the request is disposed, neither callback runs,
        // so the flag would stay true and the load would be lost.
        reloadPhonesOnStart = isLoadingPhones
        compositeDisposable.clear()
        setPhoneActiveDisposable.clear()
        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(ifmcUpdateReceiver)
    }

    override fun onStart() {
        super.onStart()
        LocalBroadcastManager.getInstance(requireContext()).registerReceiver(
            ifmcUpdateReceiver,
            IntentFilter().apply { addAction("ifmc_changed") }
        )
        if (reloadPhonesOnStart) {
            // The flag is reset before reloading so that a second onStart does not load again.
            reloadPhonesOnStart = false
            loadIfmcPhones()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results without an Intent are ignored, even RESULT_OK.
        data ?: return
        if (resultCode == Activity.RESULT_OK && requestCode == IfmcDetailActivity.RESULT_CODE) {
            val ifmcPhone = data.getParcelableExtra<IfmcPhone>("RESULT_EXTRA_IFMC_PHONE")

            // This is an upsert by id on a copy. For example, with shown ids [1, 3], a result with
            // id 2 is appended and the setter sorts the list to [1, 2, 3]. A result with id 3
            // replaces index 1.
            val list = adapter.items.toMutableList()
            val index = list.indexOfFirst { it.ifmcPhone.id == ifmcPhone.id }
            if (index == -1) {
                list.add(IfmcPhoneContainer(ifmcPhone))
            } else {
                list[index] = IfmcPhoneContainer(ifmcPhone)
            }
            adapter.items = list

            // A new phone also triggers a full reload from the manager after the local insert.
            if (data.getBooleanExtra("RESULT_EXTRA_WAS_NEW_PHONE_CREATED", false)) {
                loadIfmcPhones()
            }
        }
    }

    private fun loadIfmcPhones() {
        isLoadingPhones = true
        // doOnSubscribe shows the progress bar, and both callbacks hide it. On error the list is
        // left unchanged.
        compositeDisposable += ifmcManager.getIfmcPhones()
            .doOnSubscribe { showLoadingIndicator() }
            .defaultSubscribeBy(
                onError = {
                    isLoadingPhones = false
                    Timber.e(it)
                    hideLoadingIndicator()
                },
                onSuccess = {
                    isLoadingPhones = false
                    adapter.items = it.map { ifmcPhone -> IfmcPhoneContainer(ifmcPhone) }.toMutableList()
                    hideLoadingIndicator()
                    checkVisibilities()
                }
            )
    }

    private fun checkVisibilities() {
        if (adapter.items.isEmpty()) {
            ifmcHint.visibility = View.VISIBLE
            // INVISIBLE keeps the list's layout space while the hint is shown.
            recyclerView.visibility = View.INVISIBLE
        } else {
            ifmcHint.visibility = View.GONE
            recyclerView.visibility = View.VISIBLE
        }
    }

    inner class IfmcAdapter(private val layoutInflater: LayoutInflater) :
        RecyclerView.Adapter<IfmcSettingsViewHolder>() {

        init {
            // Stable ids come from getItemId, which is derived from the phone id, so rows keep
            // their identity across the re-sorting in the items setter.
            setHasStableIds(true)
        }

        var items: MutableList<IfmcPhoneContainer> = mutableListOf()
            set(value) {
                // The incoming list is stored as a sorted copy, and every row is redrawn.
                field = value.sortedBy { it.ifmcPhone.id }.toMutableList()
                notifyDataSetChanged()
            }

        /**
         * Ids not found in the list are ignored. The replacement container has isSwitchEnabled =
         * false, so the next bind shows its switch disabled unless someone sets the flag back
         * first. The new container also brings a new subject.
         */
        fun updateIfmcPhone(ifmcPhone: IfmcPhone) {
            val index = items.indexOfFirst { it.ifmcPhone.id == ifmcPhone.id }
            if (index != -1) {
                items[index] = IfmcPhoneContainer(ifmcPhone, false)
                notifyItemChanged(index)
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): IfmcSettingsViewHolder {
            return IfmcSettingsViewHolder(layoutInflater.inflate(R.layout.item_ifmc, parent, false))
        }

        override fun getItemCount(): Int = items.size

        override fun onBindViewHolder(holder: IfmcSettingsViewHolder, position: Int) {
            val item = items[position]
            val ifmcPhone = item.ifmcPhone

            // The old listener is removed before isChecked is set, so the programmatic change does
            // not send an update.
            holder.switch.setOnCheckedChangeListener(null)
            holder.phoneNumber.text = ifmcPhone.number

            holder.switch.isChecked = ifmcPhone.active
            holder.switch.isEnabled = item.isSwitchEnabled
            // The disabled state lasts for one bind only, and later binds enable the switch again.
            item.isSwitchEnabled = true

            holder.container.setOnClickListener {
                IfmcDetailActivity.show(this@IfmcFragment, ifmcPhone)
            }
            holder.delete.setOnClickListener { confirmIfmcPhoneDeletion(ifmcPhone) }
            holder.switch.setOnCheckedChangeListener { _, isChecked ->
                holder.switch.isEnabled = false
                item.setActive(isChecked)
            }
        }

        override fun getItemId(position: Int): Long {
            return items[position].ifmcPhone.id.hashCode().toLong()
        }
    }


    private fun confirmIfmcPhoneDeletion(ifmcPhone: IfmcPhone) {
        AlertDialog.Builder(requireContext())
            .setTitle(R.string.ifmc_delete_confirmation_title)
            .setMessage(getString(R.string.ifmc_delete_confirmation_message, ifmcPhone.number))
            .setPositiveButton(R.string.delete) { _, _ -> deleteIfmcPhone(ifmcPhone) }
            .setNegativeButton(R.string.cancel, null)
            .setCancelable(true)
            .show()
    }

    fun deleteIfmcPhone(phone: IfmcPhone) {
        setPhoneActiveDisposable.clear()

        // When the delete completes, the phone is removed from the local list by id instead of
        // reloading the list. On error the list stays as it was.
        compositeDisposable += ifmcManager.deleteIfmcPhone(phone.id)
            .doOnSubscribe { showLoadingIndicator() }
            .defaultSubscribeBy(
                onError = {
                    Timber.e(it)
                    hideLoadingIndicator()
                },
                onComplete = {
                    hideLoadingIndicator()
                    adapter.items = adapter.items
                        .filterNot { it.ifmcPhone.id == phone.id }
                        .toMutableList()
                    checkVisibilities()
                }
            )
    }


    private fun showLoadingIndicator() = uiThread { progressBar.visibility = View.VISIBLE }

    private fun hideLoadingIndicator() = uiThread { progressBar.visibility = View.GONE }

    /**
     * The container wraps one phone for one row. It lives only until updateIfmcPhone or a list
     * refresh replaces it, and its subject goes with it.
     */
    inner class IfmcPhoneContainer(val ifmcPhone: IfmcPhone, var isSwitchEnabled: Boolean = true) {
        private val setActiveSubject = PublishSubject.create<Boolean>()

        init {
            // On failure the item is restored with the previous active state
            setActiveSubject.switchMapCompletable { isChecked ->
                ifmcManager.updateIfmcPhone(ifmcPhone.copy(active = isChecked))
                    .doOnError { uiThread { adapter.updateIfmcPhone(ifmcPhone.copy(active = !isChecked)) } }
                    .doOnComplete {
                        // On success the confirmed state is written back.
                        uiThread {
                            adapter.updateIfmcPhone(ifmcPhone.copy(active = isChecked))
                            // The container is looked up again by id, because updateIfmcPhone just
                            // replaced it with a disabled one. Re-enabling it lets the rebind show
                            // an active switch.
                            adapter.items.firstOrNull { it.ifmcPhone.id == ifmcPhone.id }?.isSwitchEnabled = true
                        }
                    }
            }.defaultSubscribeBy(onError = { Timber.e(it) })
        }

        fun setActive(checked: Boolean) {
            // A new value cancels this row's in-flight update through switchMapCompletable, so
            // only the latest toggle reaches the manager.
            setActiveSubject.onNext(checked)
        }
    }
}
