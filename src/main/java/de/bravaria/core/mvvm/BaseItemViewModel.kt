/*
 * Base for the view models behind single rows and pager pages. An adapter inflates the subclass's
 * layout and sets the instance on the binding under its variable id. Any subscriptions made while
 * the item is shown go into disposables, and onCleared disposes of them. The user repository is
 * resolved lazily through Koin on first access.
 */
package de.bravaria.core.mvvm

import com.jalnotia.logging.LoggerFactory

import de.bravaria.shared.service.repository.UserDataRepository

import io.reactivex.disposables.CompositeDisposable

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * View model of one list or pager item: it names its own layout and the binding variable it is set
 * to, so one list can mix item types.
 */
abstract class BaseItemViewModel : KoinComponent {

    /**
     * Uses the runtime class, so log lines carry the subclass name.
     */
    open val log by lazy {
        LoggerFactory.defaultLogger.getLoggerKt(this::class.java)
    }

    /**
     * Subscriptions of this item; cleared in [onCleared], so the item can be bound again later.
     */
    val disposables = CompositeDisposable()

    /**
     * The user's settings and state, which item view models read from their base.
     */
    protected val userDataRepository: UserDataRepository by inject()

    /**
     * Identity used by the list diffing. Without an override every instance is its own item.
     */
    open val id: String
        get() = System.identityHashCode(this).toString()

    /**
     * Layout resource inflated for this item; also the default view type.
     */
    abstract val itemLayoutId: Int

    abstract val bindVar: Int

    /**
     * The adapter's view type, which it inflates as a layout.
     */
    open val type: Int
        get() = itemLayoutId

    /**
     * Called each time the item is bound to a row.
     */
    open fun onInit() = Unit

    /**
     * Called when the item's row is recycled or its owner goes away.
     */
    open fun onCleared() {
        // clear disposes the current subscriptions but, unlike dispose, keeps accepting new ones
        // afterwards.
        disposables.clear()
    }
}
