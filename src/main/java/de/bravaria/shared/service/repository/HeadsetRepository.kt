/*
 * Exposes the BroadcastReceiver that reacts to headset plug events.
 */
package de.bravaria.shared.service.repository

import android.content.BroadcastReceiver

interface HeadsetRepository {
    
    val headsetPlugReceiver: BroadcastReceiver
    
}
