/*
 * Payload-free BaseEvent singleton, so every emission is the same instance.
 */
package de.bravaria.core.mvvm

object CloseKeyBoardAction : BaseEvent()
