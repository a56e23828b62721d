/*
 * Declares network monitoring: PublishSubjects that reach only current subscribers, registering
 * and unregistering the callback, and a Completable server-access check.
 */
package de.bravaria.shared.service.repository

import io.reactivex.Completable
import io.reactivex.subjects.PublishSubject

interface NetworkRepository {
    
    val onNetworkAvailable: PublishSubject<Boolean>
    
    val signalNetworkLost: PublishSubject<Boolean>
    
    fun registerNetworkCallback()
    
    fun unregisterNetworkCallback()
    
    fun isServerAccessible(): Completable
    
}
